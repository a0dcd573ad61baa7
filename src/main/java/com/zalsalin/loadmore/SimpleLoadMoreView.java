/*
 * Default footer that LoadMoreDelegate uses. It points at the simple_load_more layout and its
 * three child ids, which that layout must contain.
 */
package com.zalsalin.loadmore;

/**
 * 简单的样式
 */
final class SimpleLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.simple_load_more;
    }

    @Override
    public int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    public int getErrorViewId() {
        return R.id.load_more_error_view;
    }

    @Override
    public int getNoMoreViewId() {
        return R.id.load_more_no_more_view;
    }
}
