/*
 * Shows a paged list of the user's orders, optionally restricted to a set of status codes, and
 * keeps it current without reloading. onCreate() subscribes to bus events. For each order event it
 * finds the matching BusOrderVo among the loaded items and rewrites its status on the main thread.
 * changeOrRemove() then either redraws that row or drops it when the new status no longer fits
 * this list's filter. Login and new-order events trigger a full refresh instead, and every
 * subscription ends when the fragment is destroyed.
 */
package com.zalsalin.beforemarriage.module.order;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.base.RecyclerFragment;
import com.zalsalin.beforemarriage.common.RxBus;
import com.zalsalin.beforemarriage.entity.BusOrderVo;
import com.zalsalin.beforemarriage.event.CancelOrderEvent;
import com.zalsalin.beforemarriage.event.EvaluateOrderEvent;
import com.zalsalin.beforemarriage.event.LoginEvent;
import com.zalsalin.beforemarriage.event.NewOrderEvent;
import com.zalsalin.beforemarriage.event.OrderPayEvent;
import com.zalsalin.beforemarriage.event.OrderRefundEvent;
import com.zalsalin.beforemarriage.event.PostMomentEvent;
import com.zalsalin.beforemarriage.multitype.OrderViewBinder;
import com.zalsalin.beforemarriage.net.ApiProvider;
import com.zalsalin.beforemarriage.util.DisplayUtils;

import io.reactivex.Flowable;
import io.reactivex.MaybeSource;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

import me.bakumon.statuslayoutmanager.library.StatusLayoutManager;
import me.drakeet.multitype.MultiTypeAdapter;

public class OrderListFragment extends RecyclerFragment {
    private static final String KEY_ORDER_STATUS = "orderStatus";

    /**
     * The statuses travel in the fragment arguments and onCreate() reads them unconditionally, so
     * instances must come from here; with no arguments the array is empty and the list is
     * unfiltered.
     */
    public static OrderListFragment newInstance(int... status) {
        Bundle bundle = new Bundle();
        bundle.putIntArray(KEY_ORDER_STATUS, status);
        OrderListFragment fragment = new OrderListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Status filter for this list, where empty means every order; only the first element is sent
     * to the server, while changeOrRemove() checks all of them.
     */
    private int[] orderStatus;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderStatus = getArguments().getIntArray(KEY_ORDER_STATUS);
        RxBus.flowable(PostMomentEvent.class)
                .filter(event -> event.orderNo != null)
                .flatMapMaybe(new Function<PostMomentEvent, MaybeSource<BusOrderVo>>() {
                    @Override
                    public MaybeSource<BusOrderVo> apply(PostMomentEvent event) throws Exception {
                        // Searches the currently loaded items for the first order with the event's
                        // order number; if none is loaded the Maybe completes empty and the
                        // subscriber below is never called.
                        return Flowable.fromIterable(getItems())
                                .ofType(BusOrderVo.class)
                                .filter(order -> order.getOrderNo().equals(event.orderNo))
                                .firstElement();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .as(untilDestroyScope())
                .subscribe(new Consumer<BusOrderVo>() {
                    @Override
                    public void accept(BusOrderVo item) throws Exception {
                        // Marks the order with status 4 and records that a moment was posted, then
                        // lets changeOrRemove() decide whether it still belongs in this list.
                        item.setOrderStatus(4);
                        item.setAsMoment(1);
                        changeOrRemove(item);
                    }
                });
        RxBus.flowable(EvaluateOrderEvent.class)
                .flatMapMaybe(new Function<EvaluateOrderEvent, MaybeSource<BusOrderVo>>() {
                    @Override
                    public MaybeSource<BusOrderVo> apply(EvaluateOrderEvent event) throws Exception {
                        return Flowable.fromIterable(getItems())
                                .ofType(BusOrderVo.class)
                                .filter(order -> order.getOrderNo().equals(event.orderNo))
                                .firstElement();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .as(untilDestroyScope())
                .subscribe(new Consumer<BusOrderVo>() {
                    @Override
                    public void accept(BusOrderVo item) throws Exception {
                        // Same status 4 as a posted moment, but sets the comment flag instead of
                        // the moment flag.
                        item.setOrderStatus(4);
                        item.setAsComment(1);
                        changeOrRemove(item);
                    }
                });
        RxBus.flowable(CancelOrderEvent.class)
                .flatMapMaybe(new Function<CancelOrderEvent, MaybeSource<BusOrderVo>>() {
                    @Override
                    public MaybeSource<BusOrderVo> apply(CancelOrderEvent event) throws Exception {
                        return Flowable.fromIterable(getItems())
                                .ofType(BusOrderVo.class)
                                .filter(order -> order.getOrderNo().equals(event.orderNo))
                                .firstElement();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .as(untilDestroyScope())
                .subscribe(new Consumer<BusOrderVo>() {
                    @Override
                    public void accept(BusOrderVo item) throws Exception {
                        // A cancelled order gets status 5; in a list filtered on other statuses it
                        // is removed.
                        item.setOrderStatus(5);
                        changeOrRemove(item);
                    }
                });
        RxBus.flowable(OrderRefundEvent.class)
                .flatMapMaybe(new Function<OrderRefundEvent, MaybeSource<BusOrderVo>>() {
                    @Override
                    public MaybeSource<BusOrderVo> apply(OrderRefundEvent event) throws Exception {
                        return Flowable.fromIterable(getItems())
                                .ofType(BusOrderVo.class)
                                .filter(order -> order.getOrderNo().equals(event.orderNo))
                                .firstElement();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .as(untilDestroyScope())
                .subscribe(new Consumer<BusOrderVo>() {
                    @Override
                    public void accept(BusOrderVo item) throws Exception {
                        // A refund request sets status 80, which a list filtered on 100 keeps,
                        // because changeOrRemove() treats 100 as covering 80 through 83.
                        item.setOrderStatus(80);
                        changeOrRemove(item);
                    }
                });
        RxBus.flowable(OrderPayEvent.class)
                .flatMapMaybe(new Function<OrderPayEvent, MaybeSource<BusOrderVo>>() {
                    @Override
                    public MaybeSource<BusOrderVo> apply(OrderPayEvent event) throws Exception {
                        return Flowable.fromIterable(getItems())
                                .ofType(BusOrderVo.class)
                                .filter(order -> order.getOrderNo().equals(event.orderNo))
                                .firstElement();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .as(untilDestroyScope())
                .subscribe(new Consumer<BusOrderVo>() {
                    @Override
                    public void accept(BusOrderVo item) throws Exception {
                        // A paid order gets status 1 and is checked against the filter like the
                        // others.
                        item.setOrderStatus(1);
                        changeOrRemove(item);
                    }
                });
        // Login status changes
        RxBus.flowable(LoginEvent.class).as(untilDestroyScope()).subscribe(new Consumer<LoginEvent>() {
            @Override
            public void accept(LoginEvent e) throws Exception {
                // A login change can alter the whole result set, so the list is reloaded through
                // refresh() rather than patched row by row.
                refresh();
            }
        });
        RxBus.flowable(NewOrderEvent.class).as(untilDestroyScope()).subscribe(new Consumer<NewOrderEvent>() {
            @Override
            public void accept(NewOrderEvent e) throws Exception {
                // A new order cannot be matched to any loaded item, so the list is reloaded
                // instead.
                refresh();
            }
        });
    }

    /**
     * Applies the filter to an order whose status was just changed in place. Example: with filter
     * {100}, a refund sets 80, the loop matches and the row is redrawn; with filter {1}, a cancel
     * sets 5, nothing matches and the item is removed.
     */
    private void changeOrRemove(BusOrderVo item) {
        // An empty filter accepts every status, so the row only needs redrawing at its current
        // index.
        if (orderStatus.length == 0) {
            // All List
            getRecyclerAdapter().notifyItemChanged(getItems().indexOf(item));
        } else {
            boolean match = false;
            // The first matching entry ends the loop, so the order of entries in the filter array
            // does not change the result.
            for (int status : orderStatus) {
                if (item.getOrderStatus() == status) {
                    match = true;
                    break;
                } else if (status == 100 && (item.getOrderStatus() == 80 || item.getOrderStatus() == 81 ||
                        item.getOrderStatus() == 82 || item.getOrderStatus() == 83)) {
                    // After-sales status matching
                    match = true;
                    break;
                }
            }
            if (match) {
                getRecyclerAdapter().notifyItemChanged(getItems().indexOf(item));
            } else {
                // Removal shifts the positions of later rows, so the whole adapter is refreshed
                // rather than a single row.
                getItems().remove(item);
                getRecyclerAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    protected StatusLayoutManager initStatusLayoutManager(View view) {
        // The retry button in the error layout is routed to this fragment, which is registered as
        // the status click listener.
        return new StatusLayoutManager.Builder(view)
                .setOnStatusChildClickListener(this)
                .setLoadingLayout(R.layout.item_loading)
                .setEmptyLayout(R.layout.status_order_empty)
                .setErrorLayout(R.layout.status_error)
                .setErrorClickViewID(R.id.btn_retry)
                .build();
    }

    @Override
    protected void onCreateView(@NonNull MultiTypeAdapter adapter) {
        adapter.register(BusOrderVo.class, new OrderViewBinder());
        RecyclerView recyclerView = getRecyclerView();
        // A 10dp top padding with clipToPadding off leaves a gap above the first card that scrolls
        // away with the content.
        recyclerView.setPadding(0, DisplayUtils.dp2px(getContext(), 10), 0, 0);
        recyclerView.setClipToPadding(false);
    }

    @Override
    protected Single<? extends List<?>> onLoadData(int page, int pageSize) {
        // The server takes a single status, so only orderStatus[0] is sent, and an empty filter
        // passes null to request all orders; for example, {100, 1} queries 100 only.
        return ApiProvider.getOrderApi().getMyOrdersUsingGET(orderStatus.length == 0 ? null : orderStatus[0], page, pageSize);
    }
}
