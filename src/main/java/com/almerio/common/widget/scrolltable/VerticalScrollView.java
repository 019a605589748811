/*
 * Vertical ScrollView that both reports and follows scroll positions: each scroll change is passed
 * to a registered listener, and onScrolled moves this view to the given position.
 */
package com.almerio.common.widget.scrolltable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * @Description: 垂直滑动ScrollView
 */
public class VerticalScrollView extends ScrollView implements ScrollSyncListener {

    private ScrollSyncListener scroller;

    public VerticalScrollView(Context context) {
        this(context, null);
    }

    public VerticalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        // scrollTo raises onScrollChanged only when the position actually changes, so two views
        // registered as each other's listeners stop once they agree.
        scrollTo(dx, dy);
    }

    @Override
    protected void onScrollChanged(int currentX, int currentY, int oldX, int oldY) {
        super.onScrollChanged(currentX, currentY, oldX, oldY);
        if (scroller != null)
            scroller.onScrolled(currentX, currentY);
    }

    public void setScrollSyncListener(ScrollSyncListener scroller) {
        this.scroller = scroller;
    }
}
