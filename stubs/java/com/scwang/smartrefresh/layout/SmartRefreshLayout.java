// Stand-in for the com.scwang.smartrefresh library, which no registry serves: a SwipeRefreshLayout around one
// scrolling child (a RecyclerView or a scroll view). A pull fires the refresh listener; scrolling the child down
// to its end fires the load-more listener once, until finishLoadMore, and not at all after setNoMoreData(true).
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {
    private com.scwang.smartrefresh.layout.listener.OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean loadingMore;
    private boolean noMoreData;

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Named in full: inside this class the plain name is SwipeRefreshLayout's own listener type.
     */
    public void setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * A pull released far enough starts refreshing; the listener is told then, not when the spinner's
     * animation ends.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean wasRefreshing = isRefreshing();
        boolean handled = super.dispatchTouchEvent(ev);
        if (!wasRefreshing && isRefreshing() && refreshListener != null) {
            refreshListener.onRefresh(this);
        }
        return handled;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // RecyclerView reports its scrolls here too, with the old y less than the new one when moving down.
        child.setOnScrollChangeListener((v, x, y, oldX, oldY) -> {
            if (y > oldY && !v.canScrollVertically(1) && !loadingMore && !noMoreData && loadMoreListener != null) {
                loadingMore = true;
                loadMoreListener.onLoadMore(this);
            }
        });
    }

    @Override
    public void finishRefresh() {
        setRefreshing(false);
    }

    @Override
    public void finishLoadMore() {
        loadingMore = false;
    }

    @Override
    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }
}
