package com.almerio.common.widget.scrolltable;

import android.content.Context;
import android.util.AttributeSet;

import com.almerio.common.R;

/**
 * @Description: 表头, the header cells in one row, each itemWidth wide
 */
public class HeaderView extends TitleLineView {

    public HeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        // The header text size comes from table_default_header_size, not the content dimen the
        // cells use.
        super(context, attrs, defStyleAttr, R.dimen.table_default_header_size, true);
    }
}
