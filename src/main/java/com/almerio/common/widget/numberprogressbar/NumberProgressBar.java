/*
 * Draws a horizontal progress bar from a 0..100 value: a thick reached segment, then the
 * percentage text, then a thin unreached segment, all centred vertically. Sizes are fixed in dp or
 * sp and converted once in the constructor. setProgress stores the value and invalidates the view,
 * onMeasure sizes the height to fit the text, and onDraw lays out the three parts from left to
 * right across the padded width.
 */
package com.almerio.common.widget.numberprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Horizontal progress bar out of 100 with the percentage drawn at the end of the reached part:
 * reached bar, "NN%" text, unreached bar.
 */
public class NumberProgressBar extends View {

    private static final int REACHED_COLOR = 0xFF3498DB;
    private static final int UNREACHED_COLOR = 0xFFCCCCCC;

    private int progress = 0;

    private Paint reachedPaint;
    private Paint unreachedPaint;
    private Paint textPaint;

    private float reachedBarHeight;
    private float unreachedBarHeight;
    /** Gap between the bars and the text */
    private float textOffset;

    public NumberProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // At density 2.0 the reached bar is 4 px tall, the unreached bar 2 px and the gap 6 px.
        reachedBarHeight = 2 * density;
        unreachedBarHeight = 1 * density;
        textOffset = 3 * density;

        reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        reachedPaint.setColor(REACHED_COLOR);
        unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unreachedPaint.setColor(UNREACHED_COLOR);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(REACHED_COLOR);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    /**
     * @param progress 0..100
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * Wraps its height around the text; the width follows the layout.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The text height is descent minus ascent (ascent is negative) plus the vertical padding;
        // resolveSize lets an exact spec, or a smaller at-most spec, override it.
        int height = (int) (textPaint.descent() - textPaint.ascent()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text = progress + "%";
        float textWidth = textPaint.measureText(text);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getHeight() / 2f;

        // The text starts where the reached part ends, but never runs past the right edge
        float textStart = left + (right - left - textWidth) * progress / 100f;

        // Example: with left 0, right 200, text width 40, progress 50 and offset 3, textStart is
        // 80. The reached bar then runs 0..77, the text 80..120 and the unreached bar 123..200. At
        // progress 0, textStart equals left, so this test fails and no reached bar is drawn.
        if (textStart - textOffset > left) {
            canvas.drawRect(left, centerY - reachedBarHeight / 2f, textStart - textOffset,
                    centerY + reachedBarHeight / 2f, reachedPaint);
        }
        // The baseline is shifted by half of ascent plus descent, so the middle of the text sits
        // on centerY.
        canvas.drawText(text, textStart, centerY - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
        float unreachedStart = textStart + textWidth + textOffset;
        // At progress 100 the text ends exactly at right, so unreachedStart lies past it and the
        // unreached bar is skipped.
        if (unreachedStart < right) {
            canvas.drawRect(unreachedStart, centerY - unreachedBarHeight / 2f, right,
                    centerY + unreachedBarHeight / 2f, unreachedPaint);
        }
    }
}
