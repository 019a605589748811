package com.almerio.common.widget.scrolltable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.almerio.common.R;

import java.util.ArrayList;

/**
 * @Description: 表格内容, rowCount x columnCount cells; selected cells are filled, a tapped cell is
 * reported to the listener
 */
public class CustomTableView extends View {

    /**
     * Height of one row in dp, shared by the header and the left titles so rows line up.
     */
    static final int ITEM_HEIGHT_DP = 40;

    private int rowCount;
    private int columnCount;
    private int itemWidth;
    private int itemHeight;
    private ArrayList<ArrayList<String>> datas = new ArrayList<ArrayList<String>>();
    private ArrayList<CellPosition> selectPositions = new ArrayList<CellPosition>();

    private Paint textPaint;
    private Paint linePaint;
    private Paint selectPaint;

    private OnPositionChangeListener onPositionChangeListener;

    public CustomTableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.table_default_content_size));
        textPaint.setColor(Color.BLACK);
        // CENTER makes drawText's x the middle of the text, which is why left + itemWidth / 2 is
        // used below.
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint = new Paint();
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStyle(Paint.Style.STROKE);
        selectPaint = new Paint();
        selectPaint.setColor(0xFFB3E5FC);
        // Converted to px once, e.g. 40 dp is 120 px at density 3.0. It must match the header and
        // left titles.
        itemHeight = (int) (ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
    }

    /**
     * No attribute of the table is read here; the text size comes from table_default_content_size.
     */
    public void initAttrs(Context context, AttributeSet attrs, int defStyle) {
    }

    public void setRowColumnCount(int rowCount, int columnCount) {
        this.rowCount = rowCount;
        this.columnCount = columnCount;
        // The measured size depends on both counts, so a new layout is needed.
        requestLayout();
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
        requestLayout();
    }

    /**
     * Each row must hold at least columnCount entries, and there must be at least rowCount rows.
     */
    public void setDatas(ArrayList<ArrayList<String>> datas) {
        this.datas = datas;
        requestLayout();
        // The redraw is requested as well, because a relayout alone may not redraw when the size
        // is unchanged.
        invalidate();
    }

    public void setSelectPositions(ArrayList<CellPosition> selectPositions) {
        this.selectPositions = selectPositions;
        invalidate();
    }

    public void setOnPositionChangeListener(OnPositionChangeListener onPositionChangeListener) {
        this.onPositionChangeListener = onPositionChangeListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The full table size, not the screen size, so the surrounding scroll views can scroll it;
        // 10 columns of 200 px give 2000.
        setMeasuredDimension(resolveSize(itemWidth * columnCount, widthMeasureSpec),
                resolveSize(itemHeight * rowCount, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Selections are drawn first, so the grid lines and text paint over them.
        for (CellPosition position : selectPositions) {
            // row and column are 0-based cell indexes, the same ones onTouchEvent reports.
            int left = position.column * itemWidth;
            int top = position.row * itemHeight;
            canvas.drawRect(left, top, left + itemWidth, top + itemHeight, selectPaint);
        }
        // Offset from a cell's top to the baseline that centres the text vertically
        float baseline = itemHeight / 2f - (textPaint.ascent() + textPaint.descent()) / 2f;
        for (int row = 0; row < rowCount; row++) {
            int top = row * itemHeight;
            for (int column = 0; column < columnCount; column++) {
                int left = column * itemWidth;
                // A stroke with default width 0 draws hairlines, and neighbouring cells share
                // their border line.
                canvas.drawRect(left, top, left + itemWidth, top + itemHeight, linePaint);
                canvas.drawText(datas.get(row).get(column), left + itemWidth / 2f, top + baseline, textPaint);
            }
        }
    }

    /**
     * The down event is taken so that the up event arrives; a drag is taken over by the scroll
     * views, so only a tap reaches ACTION_UP here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && onPositionChangeListener != null) {
            // Coordinates are relative to this full-size view, so scrolling is already included; y
            // 130 with 40 px rows is row 3.
            int row = (int) (event.getY() / itemHeight);
            int column = (int) (event.getX() / itemWidth);
            onPositionChangeListener.onPositionChanged(new CellPosition(row, column));
        }
        // Returning true for every event keeps the rest of the gesture coming to this view.
        return true;
    }

    public interface OnPositionChangeListener {
        void onPositionChanged(CellPosition position);
    }
}
