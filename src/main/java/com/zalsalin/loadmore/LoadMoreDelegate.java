/*
 * Adds a "load more" footer to an existing RecyclerView adapter without changing it. The footer
 * sits at position adapter.getItemCount(), and every other position and view type goes to the
 * wrapped adapter. A scroll listener triggers loading when the last visible item comes within
 * preLoadNumber of the end, and tapping the footer does the same: each sets the shared
 * LoadMoreView status to loading and posts a runnable that rebinds the footer and calls the
 * listener. The caller must then report the result through loadMoreComplete, loadMoreNoMore or
 * loadMoreError, because scroll triggers stay blocked while loading.
 */
package com.zalsalin.loadmore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView加载更多委托类，目的是不对现有的RecyclerView.Adapter进行侵入式修改。
 * {@link OnLoadMoreListener} 加载更多监听
 */
public class LoadMoreDelegate extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type of the footer. The wrapped adapter must not use this value, or its rows would be
     * treated as the footer.
     */
    private static final int ITEM_LOAD_MORE = -128;

    @NonNull
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    /**
     * Holds the shared status and the footer layout ids; it starts as SimpleLoadMoreView.
     */
    private LoadMoreView loadMoreView;

    private Runnable mLoadMoreRunnable;          //加载更多Runnable
    private boolean emptyItemShowLoadMore = false;    //是否在Item的size为0时，展示LoadMore
    /**
     * Example: with 20 rows in the layout manager, including the footer, loading starts once the
     * last visible position reaches 20 - 1 - 2 = 17.
     */
    private int preLoadNumber = 2;              //预加载距离

    public LoadMoreDelegate(@NonNull RecyclerView recyclerView,
                            @NonNull RecyclerView.Adapter<RecyclerView.ViewHolder> adapter,
                            @NonNull final OnLoadMoreListener onLoadMoreListener) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // GridLayoutManager is a LinearLayoutManager, so it passes this check. A missing layout
        // manager fails instanceof and throws as well.
        if (!(layoutManager instanceof LinearLayoutManager)) {
            throw new IllegalStateException(
                    String.format("RecyclerView 的 LayoutManager:{%s} 必须是 LinearLayoutManager.",
                            layoutManager));
        }

        this.adapter = adapter;
        // A single runnable is shared by the scroll trigger and the footer click.
        this.mLoadMoreRunnable = new Runnable() {
            @Override
            public void run() {
                //刷新"加载更多"项以显示当前状态，再通知加载
                LoadMoreDelegate.this.notifyItemChanged(adapter.getItemCount());
                // The listener is called after the footer has been rebound to show the loading
                // state.
                onLoadMoreListener.onLoadMore();
            }
        };

        loadMoreView = new SimpleLoadMoreView();

        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                //非向下滚动，或正在加载、加载错误、无更多时，不触发加载
                if (dy <= 0 || loadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_LOADING
                        || loadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_ERROR
                        || loadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_NO_MORE) {
                    // Scrolling up or not moving does not trigger loading, and neither does the
                    // footer being in loading, error or no-more state.
                    return;
                }
                // The layout manager's count includes the footer row.
                int totalItemCount = linearLayoutManager.getItemCount();
                //最后可见项进入预加载距离时触发加载更多
                if (linearLayoutManager.findLastVisibleItemPosition() >= totalItemCount - 1 - preLoadNumber) {
                    // Setting loading before posting blocks the scroll events that follow from
                    // triggering again before the runnable runs.
                    loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_LOADING);
                    // The runnable is posted because RecyclerView does not allow adapter
                    // notifications inside a scroll callback.
                    recyclerView.post(mLoadMoreRunnable);
                }
            }
        });
        //GridLayoutManager下让"加载更多"项占满整行
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // The existing lookup is kept so that normal rows keep their span sizes.
            final GridLayoutManager.SpanSizeLookup originSpanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    //如果是"加载更多"选项，满跨度
                    if (getItemViewType(position) == ITEM_LOAD_MORE) {
                        // The footer spans the full row.
                        return gridLayoutManager.getSpanCount();
                    } else if (originSpanSizeLookup != null) {//否则，交给原方案处理
                        return originSpanSizeLookup.getSpanSize(position);
                    } else {//没有原方案，则返回默认的占据1个位置
                        return 1;
                    }
                }
            });
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        if (viewType == ITEM_LOAD_MORE) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(loadMoreView.getLayoutId(), parent, false);
            //点击"加载更多"项时重新触发加载
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_LOADING);
                    parent.post(mLoadMoreRunnable);
                }
            });
            // The holder looks up the three state views from the ids that loadMoreView gives.
            return new LoadMoreHolder(view, loadMoreView);
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The footer shows at most one state child. The default state hides all three.
        if (holder instanceof LoadMoreHolder) {
            LoadMoreHolder loadMoreHolder = (LoadMoreHolder) holder;
            switch (loadMoreView.getLoadMoreStatus()) {
                case LoadMoreView.STATUS_DEFAULT:
                    loadMoreHolder.loadingView.setVisibility(View.GONE);
                    loadMoreHolder.noMoreView.setVisibility(View.GONE);
                    loadMoreHolder.errorView.setVisibility(View.GONE);
                    loadMoreHolder.itemView.setClickable(false);
                    break;
                case LoadMoreView.STATUS_LOADING:
                    loadMoreHolder.loadingView.setVisibility(View.VISIBLE);
                    loadMoreHolder.noMoreView.setVisibility(View.GONE);
                    loadMoreHolder.errorView.setVisibility(View.GONE);
                    loadMoreHolder.itemView.setClickable(false);
                    break;
                case LoadMoreView.STATUS_ERROR:
                    loadMoreHolder.loadingView.setVisibility(View.GONE);
                    loadMoreHolder.noMoreView.setVisibility(View.GONE);
                    loadMoreHolder.errorView.setVisibility(View.VISIBLE);
                    // The footer is clickable only in the error state, so a tap acts as a retry.
                    // In the other states setClickable(false) makes the click listener ignore
                    // taps.
                    loadMoreHolder.itemView.setClickable(true);
                    break;
                case LoadMoreView.STATUS_NO_MORE:
                    loadMoreHolder.loadingView.setVisibility(View.GONE);
                    loadMoreHolder.noMoreView.setVisibility(View.VISIBLE);
                    loadMoreHolder.errorView.setVisibility(View.GONE);
                    loadMoreHolder.itemView.setClickable(false);
                    break;
            }
        } else {
            adapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 10 wrapped items, positions 0 to 9 go to the adapter and position 10 is
        // the footer.
        if (position == adapter.getItemCount()) {
            return ITEM_LOAD_MORE;
        } else {
            return adapter.getItemViewType(position);
        }
    }

    @Override
    public int getItemCount() {
        //可配置列表为空时是否也展示"加载更多"，默认关闭
        if (emptyItemShowLoadMore) {
            return adapter.getItemCount() + 1;
        } else {
            // An empty list gives 0 rows unless emptyItemShowLoadMore is set; in that case the
            // footer appears alone at position 0.
            return adapter.getItemCount() == 0 ? 0 : adapter.getItemCount() + 1;
        }
    }

    /**
     * Each status change rebinds the footer, so it shows the new state at once.
     */
    public void loadMoreComplete() {
        // Returning to default lets scrolling trigger the next load.
        loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        notifyItemChanged(adapter.getItemCount());
    }

    public void loadMoreNoMore() {
        // No-more blocks scroll triggers and the footer is not tappable, so loading stops until
        // loadMoreComplete resets the status.
        loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_NO_MORE);
        notifyItemChanged(adapter.getItemCount());
    }

    public void loadMoreError() {
        // Error blocks scroll triggers; the user retries by tapping the footer.
        loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_ERROR);
        notifyItemChanged(adapter.getItemCount());
    }

    public LoadMoreView getLoadMoreView() {
        return loadMoreView;
    }

    public void setLoadMoreView(LoadMoreView loadMoreView) {
        // The new view starts from its own status. Footer holders already created keep the views
        // looked up from the previous one.
        this.loadMoreView = loadMoreView;
    }

    public boolean isEmptyItemShowLoadMore() {
        return emptyItemShowLoadMore;
    }

    public void setEmptyItemShowLoadMore(boolean emptyItemShowLoadMore) {
        this.emptyItemShowLoadMore = emptyItemShowLoadMore;
    }

    public int getPreLoadNumber() {
        return preLoadNumber;
    }

    public void setPreLoadNumber(@IntRange(from = 0) int preLoadNumber) {
        // Negative values are ignored and the previous distance is kept.
        if (preLoadNumber >= 0) {
            this.preLoadNumber = preLoadNumber;
        }
    }

    /**
     * 加载更多的ViewHolder
     */
    static class LoadMoreHolder extends RecyclerView.ViewHolder {

        final LoadMoreView loadMoreView;
        final View loadingView;
        final View noMoreView;
        final View errorView;

        LoadMoreHolder(View itemView, LoadMoreView loadMoreView) {
            super(itemView);
            this.loadMoreView = loadMoreView;
            // The footer layout must contain all three ids, because onBindViewHolder calls
            // setVisibility on each view found.
            this.loadingView = itemView.findViewById(loadMoreView.getLoadingViewId());
            this.noMoreView = itemView.findViewById(loadMoreView.getNoMoreViewId());
            this.errorView = itemView.findViewById(loadMoreView.getErrorViewId());
        }

    }
}
