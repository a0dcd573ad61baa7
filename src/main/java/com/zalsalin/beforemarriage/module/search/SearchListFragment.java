/*
 * Displays one tab of search results in a two-column grid wrapped by LoadMoreDelegate, with a
 * StatusLayoutManager switching between loading, empty, error and content views.
 * setOnLoadMoreListener must be called before the view is created, because the listener is handed
 * to LoadMoreDelegate in onCreateView and is also used by the retry button. The public methods
 * need the view to exist, since the adapters and status manager are assigned during view creation.
 * Small product cards take one column each, while banners and store rows span the full width.
 */
package com.zalsalin.beforemarriage.module.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.base.BaseFragment;
import com.zalsalin.beforemarriage.entity.BusCompanyEntity;
import com.zalsalin.beforemarriage.entity.BusProductEntity;
import com.zalsalin.beforemarriage.multitype.ProductBanner;
import com.zalsalin.beforemarriage.multitype.ProductBannerViewBinder;
import com.zalsalin.beforemarriage.multitype.ProductSmallViewBinder;
import com.zalsalin.beforemarriage.multitype.StoreViewBinder;
import com.zalsalin.beforemarriage.util.DisplayUtils;
import com.zalsalin.loadmore.LoadMoreDelegate;
import com.zalsalin.loadmore.OnLoadMoreListener;

import java.util.List;

import me.bakumon.statuslayoutmanager.library.StatusLayoutManager;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 搜索结果列表
 */
public class SearchListFragment extends BaseFragment {
    /**
     * Holds the current items and maps each item class to its binder; it is the inner adapter that
     * adapter wraps.
     */
    private MultiTypeAdapter multiTypeAdapter;
    /**
     * The adapter actually set on the RecyclerView; it forwards load-more requests to
     * onLoadMoreListener.
     */
    private LoadMoreDelegate adapter;
    private OnLoadMoreListener onLoadMoreListener;
    private StatusLayoutManager statusLayoutManager;

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.rv_search_result);
        // Any touch on the list hides the soft keyboard; returning false lets the RecyclerView
        // still handle the touch for scrolling.
        recyclerView.setOnTouchListener((v, event) -> {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            return false;
        });
        recyclerView.setHasFixedSize(true);
        multiTypeAdapter = new MultiTypeAdapter();
        multiTypeAdapter.register(BusProductEntity.class, new ProductSmallViewBinder());
        multiTypeAdapter.register(BusCompanyEntity.class, new StoreViewBinder());
        multiTypeAdapter.register(ProductBanner.class, new ProductBannerViewBinder());
        // Two columns; spanSizeLookup below decides how many each item takes.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(recyclerView.getContext(), 2);
        GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = multiTypeAdapter.getItemViewType(position);
                // ProductSmallViewBinder items take one of the two columns; banners, stores and
                // any other type take the full span count, so they sit alone on a row.
                if (multiTypeAdapter.getTypePool().getItemViewBinder(viewType) instanceof ProductSmallViewBinder) {
                    return 1;
                } else {
                    return gridLayoutManager.getSpanCount();
                }
            }
        };
        gridLayoutManager.setSpanSizeLookup(spanSizeLookup);
        recyclerView.setLayoutManager(gridLayoutManager);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            // Horizontal margin, 12dp converted to pixels once when the decoration is created.
            int offsetX = DisplayUtils.dp2px(getContext(), 12);

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int rvPosition = parent.getChildAdapterPosition(view);
                // Positions at or beyond the inner adapter's item count are not looked up in
                // multiTypeAdapter.
                if (rvPosition < multiTypeAdapter.getItemCount()) {
                    int viewType = multiTypeAdapter.getItemViewType(rvPosition);
                    if (multiTypeAdapter.getTypePool().getItemViewBinder(viewType) instanceof ProductSmallViewBinder) {
                        // For small product cards, the column index picks the outer side: column 0
                        // gets a left margin and column 1 a right margin, so the two cards in a
                        // row are inset from the screen edges.
                        int i = spanSizeLookup.getSpanIndex(rvPosition, 2);
                        if (i == 0) {
                            outRect.left = offsetX;
                        } else {
                            outRect.right = offsetX;
                        }
                    }
                }
            }
        });
        adapter = new LoadMoreDelegate(recyclerView, multiTypeAdapter, onLoadMoreListener);
        recyclerView.setAdapter(adapter);
        setStatusContent(recyclerView);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Taken after the view exists; setItems, showError and showLoadingLayout all rely on it.
        statusLayoutManager = getStatusLayoutManager();
    }

    @Override
    protected StatusLayoutManager initStatusLayoutManager(View targetView) {
        // The retry button (btn_retry) in the error layout is routed to onErrorChildClick through
        // this fragment as the click listener.
        return new StatusLayoutManager.Builder(targetView)
                .setOnStatusChildClickListener(this)
                .setLoadingLayout(R.layout.item_loading)
                .setEmptyLayout(R.layout.status_search_empty)
                .setErrorLayout(R.layout.status_error)
                .setErrorClickViewID(R.id.btn_retry)
                .build();
    }

    /**
     * Replaces the whole list and refreshes through the wrapping adapter; an empty list switches
     * to the empty layout, and anything else to the content layout.
     */
    public void setItems(@NonNull List<?> items) {
        multiTypeAdapter.setItems(items);
        adapter.notifyDataSetChanged();
        if (items.isEmpty()) {
            statusLayoutManager.showEmptyLayout();
        } else {
            statusLayoutManager.showSuccessLayout();
        }
    }

    /**
     * Refreshes the current items without replacing them and applies the same empty-or-content
     * choice as setItems.
     */
    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
        if (multiTypeAdapter.getItems().isEmpty()) {
            statusLayoutManager.showEmptyLayout();
        } else {
            statusLayoutManager.showSuccessLayout();
        }
    }

    /**
     * With no items, the full error layout with retry is shown; with items already on screen, only
     * the load-more row reports the error so the existing results stay visible.
     */
    public void showError() {
        if (multiTypeAdapter.getItems().isEmpty()) {
            statusLayoutManager.showErrorLayout();
        } else {
            adapter.loadMoreError();
        }
    }

    public void loadMoreComplete() {
        adapter.loadMoreComplete();
    }

    @Override
    public void onErrorChildClick(View view) {
        // Retry asks the owner for more data through the same listener used for load-more; in
        // SearchActivity this repeats the query at the page that failed.
        onLoadMoreListener.onLoadMore();
    }

    public void loadMoreNoMore() {
        adapter.loadMoreNoMore();
    }

    public void showLoadingLayout() {
        statusLayoutManager.showLoadingLayout();
    }
}
