/*
 * Shows a paged list in a swipe-to-refresh RecyclerView. Subclasses register item binders and
 * return one page of data as a Single. The base class handles paging, refresh, load-more, error
 * retry and the status layouts. The first page is requested lazily, once the fragment has a view
 * and is visible. Every request goes through subscribe, which runs it on the IO scheduler and
 * applies the result on the main thread. onRefresh and onLoadMore dispose the previous request
 * before starting a new one. page advances only after a full page succeeds.
 */
package com.zalsalin.beforemarriage.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.net.ErrorHandlers;
import com.zalsalin.loadmore.LoadMoreDelegate;
import com.zalsalin.loadmore.OnLoadMoreListener;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public abstract class RecyclerFragment extends LazyLoadFragment implements SwipeRefreshLayout.OnRefreshListener,
        OnLoadMoreListener {

    private SwipeRefreshLayout swipeRefreshLayout;

    private RecyclerView recyclerView;

    /**
     * Backing list shared with the MultiTypeAdapter and changed in place. A new list is created
     * for each view in onCreateView.
     */
    private Items items;

    private LoadMoreDelegate loadMoreDelegate;

    /**
     * Handle of the request in flight, or null once it has finished, so a refresh or load-more can
     * cancel it first.
     */
    private Disposable disposable;

    /** 当前的页面，新页面应该设为 1 */
    private int page = 1;

    /** 每页的大小 */
    private int pageSize = 20;

    /**
     * Loads the first page: page is 1 for each new view, as onDestroyView resets it.
     */
    @Override
    protected void onLazyLoad() {
        swipeRefreshLayout.setRefreshing(true);
        subscribe(onLoadData(page, pageSize));
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        swipeRefreshLayout = view.findViewById(R.id.srl_fragment_list);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView = view.findViewById(R.id.rv_fragment_list);
        setStatusContent(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        items = new Items();
        MultiTypeAdapter adapter = new MultiTypeAdapter(items);
        // Subclasses register their item types on the inner adapter here, before it is wrapped and
        // attached.
        onCreateView(adapter);
        // The delegate wraps the adapter and is what the RecyclerView shows, which is why the
        // success handler notifies the delegate rather than the inner adapter.
        loadMoreDelegate = new LoadMoreDelegate(recyclerView, adapter, this);
        recyclerView.setAdapter(loadMoreDelegate);
        return view;
    }

    private void subscribe(Single<? extends List<?>> single) {
        single
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<?>>() {

                    // Captures the page this request was made for, since page can change before
                    // the result arrives. Only a page-1 result clears the list, so a refresh
                    // replaces it while load-more appends.
                    int realPage = page;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onSuccess(List<?> list) {
                        getStatusLayoutManager().showSuccessLayout();
                        swipeRefreshLayout.setRefreshing(false);
                        if (realPage == 1) {
                            items.clear();
                        }
                        items.addAll(list);
                        loadMoreDelegate.notifyDataSetChanged();
                        // A full page means more may follow. With pageSize 20, a 20-item result
                        // moves page from 1 to 2, while a 13-item result marks the end. page is
                        // not advanced on error, so a retry asks for the same page.
                        if (hasMoreItems(list)) {
                            page ++;
                            loadMoreDelegate.loadMoreComplete();
                        } else {
                            loadMoreDelegate.loadMoreNoMore();
                        }
                        // Checked after adding, so an empty first page shows the empty layout
                        // instead of a blank list.
                        if (items.isEmpty()) {
                            getStatusLayoutManager().showEmptyLayout();
                        }
                        disposable = null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        swipeRefreshLayout.setRefreshing(false);
                        loadMoreDelegate.loadMoreError();
                        // The full-screen error layout is used only when nothing is listed yet,
                        // unless the delegate reports it shows its load-more row for an empty
                        // list.
                        if (items.isEmpty() && !loadMoreDelegate.isEmptyItemShowLoadMore()) {
                            getStatusLayoutManager().showErrorLayout();
                        }
                        disposable = null;
                        ErrorHandlers.handlerError(getContext(), e);
                    }
                });
    }

    protected abstract void onCreateView(@NonNull MultiTypeAdapter adapter);

    protected abstract Single<? extends List<?>> onLoadData(int page, int size);

    /**
     * Subclasses can override this when a short page is not how the end of the data is signalled.
     */
    protected boolean hasMoreItems(List<?> newItems) {
        return newItems.size() == pageSize;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public LoadMoreDelegate getRecyclerAdapter() {
        return loadMoreDelegate;
    }

    public Items getItems() {
        return items;
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 and dropping the pending request makes the reload replace the list.
        // The delegate is set to no-more until the new result sets it again.
        page = 1;
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        loadMoreDelegate.loadMoreNoMore();
        subscribe(onLoadData(page, pageSize));
    }

    /** 显示刷新动画并重新加载第一页 */
    public void refresh() {
        // The swipe gesture turns the spinner on by itself, but a call from code has to do it
        // explicitly.
        swipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    @Override
    public void onLoadMore() {
        // Disposing the pending request keeps two pages from being appended at once or out of
        // order.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        subscribe(onLoadData(page, pageSize));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reset so the lazy load for the next view starts again from page 1.
        page = 1;
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void onErrorChildClick(View view) {
        swipeRefreshLayout.setRefreshing(true);
        // Retries the current page, which is still the one that failed because page only advances
        // on success.
        subscribe(onLoadData(page, pageSize));
    }
}
