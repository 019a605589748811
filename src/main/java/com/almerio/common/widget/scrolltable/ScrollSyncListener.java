package com.almerio.common.widget.scrolltable;

/**
 * @Description: 线性滚动监听器
 */
public interface ScrollSyncListener {
    /**
     * @param dx X 轴上的滚动位置
     * @param dy Y 轴上的滚动位置
     */
    void onScrolled(int dx, int dy);
}
