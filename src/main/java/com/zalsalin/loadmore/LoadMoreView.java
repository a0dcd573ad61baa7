/*
 * Describes the footer row. Subclasses give a layout and the ids of its loading, error and no-more
 * child views, and the base class keeps the current status that LoadMoreDelegate reads and writes.
 * The status accessors are package-private.
 */
package com.zalsalin.loadmore;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

/**
 * 加载更多的View
 */
public abstract class LoadMoreView {

    static final int STATUS_DEFAULT = 0; // 默认
    static final int STATUS_LOADING = 1; // 加载中
    static final int STATUS_ERROR = 2; // 加载错误
    static final int STATUS_NO_MORE = 3; // 无更多

    /**
     * Every instance starts in the default state.
     */
    private int status = STATUS_DEFAULT;

    @LayoutRes
    public abstract int getLayoutId();

    /**
     * 正在加载View的id
     */
    @IdRes
    public abstract int getLoadingViewId();

    /**
     * 错误点击加载View的id
     */
    @IdRes
    public abstract int getErrorViewId();

    /**
     * 加载完成无更多View的id
     */
    @IdRes
    public abstract int getNoMoreViewId();

    /**
     * 设置加载更多状态
     */
    void setLoadMoreStatus(int status) {
        this.status = status;
    }

    int getLoadMoreStatus() {
        return status;
    }

}
