/*
 * Callback that LoadMoreDelegate runs when the next page should be loaded.
 */
package com.zalsalin.loadmore;

/**
 * 加载更多的监听接口。作用为监听上拉事件
 */
public interface OnLoadMoreListener {

    void onLoadMore();
}
