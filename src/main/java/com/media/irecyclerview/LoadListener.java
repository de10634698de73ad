package com.media.irecyclerview;

/**
 * LoadListener
 * 加载事件监听器
 */

public interface LoadListener {

    /**
     * 开始刷新
     */
    void onRefreshStart();

    /**
     * 滚动事件
     *
     * @param isScrollUp 是否往上滚动
     * @param dx         水平偏移值
     * @param dy         垂直偏移值
     */
    void onScrolled(boolean isScrollUp, int dx, int dy);

    /**
     * 滚动状态改变
     *
     * @param isScrollEnd 是否滚动结束
     * @param isScrollUp  是否向上滚动
     * @param scrollOff   滚动偏移值
     */
    void onScrollStateChanged(boolean isScrollEnd, boolean isScrollUp, int scrollOff);

    /**
     * 结束刷新
     */
    void onRefreshEnd();

    /**
     * 开始加载更多
     */
    void onLoadStart();

    /**
     * 加载更多
     */
    void onLoadMore();
}
