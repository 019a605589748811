package com.almerio.common.widget.scrolltable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.almerio.common.R;

import java.util.ArrayList;

/**
 * @Description: 左侧标题, the row titles in one column, each row as high as a content row
 */
public class LeftTitleView extends View {

    private int itemWidth;
    private int itemHeight;
    private ArrayList<String> datas = new ArrayList<String>();

    private Paint textPaint;
    private Paint linePaint;

    public LeftTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeftTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.table_default_left_size));
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint = new Paint();
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStyle(Paint.Style.STROKE);
        itemHeight = (int) (CustomTableView.ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
    }

    /**
     * No attribute of the table is read here; the text size comes from table_default_left_size.
     */
    public void initAttrs(Context context, AttributeSet attrs, int defStyle) {
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
        requestLayout();
    }

    public void setDatas(ArrayList<String> datas) {
        this.datas = datas;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(itemWidth, widthMeasureSpec),
                resolveSize(itemHeight * datas.size(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Offset from a cell's top to the baseline that centres the text vertically
        float baseline = itemHeight / 2f - (textPaint.ascent() + textPaint.descent()) / 2f;
        for (int i = 0; i < datas.size(); i++) {
            int top = i * itemHeight;
            canvas.drawRect(0, top, itemWidth, top + itemHeight, linePaint);
            canvas.drawText(datas.get(i), itemWidth / 2f, top + baseline, textPaint);
        }
    }
}
