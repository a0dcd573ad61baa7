/*
 * Lists the user's collected products page by page and keeps that list in step with collect events
 * from RxBus. A collect event reloads the list through refresh, while an uncollect event removes
 * the matching product locally without a network call. The event subscription is bound to the
 * fragment's destroy scope.
 */
package com.zalsalin.beforemarriage.module.user;

import android.view.View;

import androidx.annotation.NonNull;

import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.base.RecyclerFragment;
import com.zalsalin.beforemarriage.common.RxBus;
import com.zalsalin.beforemarriage.entity.BusProductEntity;
import com.zalsalin.beforemarriage.event.CollectProductEvent;
import com.zalsalin.beforemarriage.multitype.ProductCollectionViewBinder;
import com.zalsalin.beforemarriage.net.ApiProvider;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import me.bakumon.statuslayoutmanager.library.StatusLayoutManager;
import me.drakeet.multitype.MultiTypeAdapter;

public class CollectionListFragment extends RecyclerFragment {
    @Override
    protected void onCreateView(@NonNull MultiTypeAdapter adapter) {
        adapter.register(BusProductEntity.class,new ProductCollectionViewBinder());
        // Events are observed on the main thread, so refresh and the list edits below run on the
        // UI thread.
        RxBus.flowable(CollectProductEvent.class).observeOn(AndroidSchedulers.mainThread())
                .flatMapMaybe(event -> {
                    if (event.collect) {
                        refresh();
                        return Maybe.empty();
                    }

                    // Searches a copy of the items, so the list is not being iterated while the
                    // subscriber removes from it. Only the first BusProductEntity whose productId
                    // equals event.id is taken: two items with id 42 lose just one, and no match
                    // emits nothing.
                    return Flowable.fromIterable(new ArrayList<>(getItems()))
                            .ofType(BusProductEntity.class)
                            .filter(entity -> entity.getProductId() == Long.parseLong(event.id))
                            .firstElement();
                }).as(this.untilDestroyScope())
                .subscribe(entity -> {
                    getItems().remove(entity);
                    getRecyclerAdapter().notifyDataSetChanged();
                });

    }

    @Override
    protected StatusLayoutManager initStatusLayoutManager(View view) {
        return new StatusLayoutManager.Builder(view).setOnStatusChildClickListener(this)
                .setLoadingLayout(R.layout.item_loading)
                .setEmptyLayout(R.layout.status_empty_collection)
                .setErrorLayout(R.layout.status_error)
                .setErrorClickViewID(R.id.btn_retry)
                .build();
    }

    @Override
    protected Single<? extends List<?>> onLoadData(int page, int pageSize) {
        return ApiProvider.getProductApi().collectProductList(page,pageSize);
    }
}
