package com.almerio.common.widget.scrolltable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * @Description: 标题行, one line of title cells, across (the header) or down (the left titles); each
 * cell itemWidth wide and as high as a content row
 */
abstract class TitleLineView extends View {

    private final boolean across;
    private int itemWidth;
    private int itemHeight;
    private ArrayList<String> datas = new ArrayList<String>();

    private Paint textPaint;
    private Paint linePaint;

    TitleLineView(Context context, AttributeSet attrs, int defStyleAttr, int textSizeRes, boolean across) {
        super(context, attrs, defStyleAttr);
        this.across = across;
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(getResources().getDimensionPixelSize(textSizeRes));
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint = new Paint();
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStyle(Paint.Style.STROKE);
        // Same height as a CustomTableView row, so each title cell lines up with its row. The cast
        // truncates: 45 at density 1.5 gives 67 px.
        itemHeight = (int) (CustomTableView.ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
    }

    /**
     * No attribute of the table is read here; the text size comes from the dimen the view passes.
     */
    public void initAttrs(Context context, AttributeSet attrs, int defStyle) {
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
        // Cell width changes the measured size, so a new layout pass is requested.
        requestLayout();
    }

    public void setDatas(ArrayList<String> datas) {
        // The list is kept by reference, not copied. It must not be null, because onMeasure and
        // onDraw call size() on it.
        this.datas = datas;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Across, the width is itemWidth times the count and the height is one row; down, the
        // reverse. For example, 3 titles 100 px wide across measure 300 by one row. An empty list
        // gives zero length along the line.
        int count = datas.size();
        setMeasuredDimension(resolveSize(across ? itemWidth * count : itemWidth, widthMeasureSpec),
                resolveSize(across ? itemHeight : itemHeight * count, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Offset from a cell's top to the baseline that centres the text vertically
        float baseline = itemHeight / 2f - (textPaint.ascent() + textPaint.descent()) / 2f;
        for (int i = 0; i < datas.size(); i++) {
            int left = across ? i * itemWidth : 0;
            int top = across ? 0 : i * itemHeight;
            // Each cell gets a gray outline first, then its text centred horizontally at left +
            // itemWidth / 2.
            canvas.drawRect(left, top, left + itemWidth, top + itemHeight, linePaint);
            canvas.drawText(datas.get(i), left + itemWidth / 2f, top + baseline, textPaint);
        }
    }
}
