package com.almerio.common.widget.scrolltable;

import android.content.Context;
import android.util.AttributeSet;

import com.almerio.common.R;

/**
 * @Description: 左侧标题, the row titles in one column, each row as high as a content row
 */
public class LeftTitleView extends TitleLineView {

    public LeftTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeftTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Passes false, so titles stack downward, one cell per content row, with the left-title
        // text size.
        super(context, attrs, defStyleAttr, R.dimen.table_default_left_size, false);
    }
}
