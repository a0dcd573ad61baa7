/*
 * Shows a paged list of moments, optionally narrowed to a store or to a theme. Each factory stores
 * its filter in the arguments, and onCreateView reads them into fields before any load. onLoadData
 * requests one page; for a theme's first page it puts a top-image row before the moments.
 * hasMoreItems ignores that row when deciding whether to page on. Two RxBus subscriptions keep the
 * list current: comment events add to a moment's count in place, and post events reload the list.
 */
package com.zalsalin.beforemarriage.module.circle;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.zalsalin.beforemarriage.base.RecyclerFragment;
import com.zalsalin.beforemarriage.common.RxBus;
import com.zalsalin.beforemarriage.entity.InfAdvertisementEntity;
import com.zalsalin.beforemarriage.entity.MomentVo;
import com.zalsalin.beforemarriage.entity.MomentsVo;
import com.zalsalin.beforemarriage.event.CommentSuccessEvent;
import com.zalsalin.beforemarriage.event.PostMomentEvent;
import com.zalsalin.beforemarriage.multitype.MomentsVoViewBinder;
import com.zalsalin.beforemarriage.net.ApiProvider;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class CircleListFragment extends RecyclerFragment {

    private static final String KEY_STORE_ID = "key_store_id";
    private static final String KEY_THEME_ID = "key_theme_id";
    private static final String KEY_IMAGE = "key_image";

    /**
     * Boxed Long, so it stays null when no store was given, and null is passed straight to the
     * moments API.
     */
    private Long storeId;
    private String themeId;
    private String topImageUrl;


    public static CircleListFragment newInstance() {
        return new CircleListFragment();
    }

    public static CircleListFragment newInstance(long storeId) {
        Bundle args = new Bundle();
        args.putLong(KEY_STORE_ID, storeId);
        CircleListFragment fragment = new CircleListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static CircleListFragment newInstance(String themeId, String topImageUrl) {
        Bundle args = new Bundle();
        args.putString(KEY_THEME_ID, themeId);
        args.putString(KEY_IMAGE, topImageUrl);
        CircleListFragment fragment = new CircleListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onCreateView(@NonNull MultiTypeAdapter multiTypeAdapter) {
        // Arguments are null after the no-argument newInstance, so both filters stay null.
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey(KEY_STORE_ID)) {
                storeId = arguments.getLong(KEY_STORE_ID);
            }

            if (arguments.containsKey(KEY_THEME_ID)){
                themeId = arguments.getString(KEY_THEME_ID);
                // The image URL is read only together with the theme id, as newInstance(String,
                // String) always sets both.
                topImageUrl = arguments.getString(KEY_IMAGE);
            }
        }
        multiTypeAdapter.register(MomentVo.class, new MomentsVoViewBinder());
        multiTypeAdapter.register(CircleListTopImage.class, new CircleListTopImageViewBinder());

        // For each comment event, the current items are searched for the MomentVo whose id
        // matches. firstElement makes a Maybe, so flatMapMaybe drops events with no matching row.
        // The search runs on the thread that emits the event; only the update below moves to the
        // main thread.
        RxBus.flowable(CommentSuccessEvent.class)
                .flatMapMaybe(e -> Flowable.fromIterable(getItems())
                        .ofType(MomentVo.class)
                        .filter(v -> v.getId() == e.momentId)
                        .firstElement())
                .observeOn(AndroidSchedulers.mainThread())
                .as(untilDestroyScope())
                .subscribe(momentVo -> {
                    // Updates the moment in place and rebinds only its row; for example, a count
                    // of 3 becomes 4 at that moment's index.
                    momentVo.setCommentCount(momentVo.getCommentCount() + 1);
                    getRecyclerAdapter().notifyItemChanged(getItems().indexOf(momentVo));
                });

        RxBus.flowable(PostMomentEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .as(untilDestroyScope())
                .subscribe(postMomentEvent -> {
                    // Any posted moment reloads the list through refresh, whatever store or theme
                    // this list shows.
                    this.refresh();
                });
    }

    @Override
    protected Single<? extends List<?>> onLoadData(int page, int pageSize) {
        // The header row is added only for a theme list and only on page 1, so later pages hold
        // moments alone.
        if (themeId != null && page == 1){
            // This advertisement entity is built here, not fetched; it holds just the theme's
            // image URL and a jump type.
            InfAdvertisementEntity infAdvertisementEntity = new InfAdvertisementEntity();
            infAdvertisementEntity.setAdvertisementimg(topImageUrl);
            infAdvertisementEntity.setJumptype(-1);
            // The response is flattened into single moments, the header is put in front with
            // startWith, and toList gathers them back into one list. For example, 10 moments give
            // 11 items with the header first.
            return ApiProvider.getMomentApi().getMomentsList(storeId, themeId, page, pageSize)
                    .flatMapObservable(momentsVo -> Observable.fromIterable(momentsVo.getBusMomentsVoList()))
                    .startWith(new CircleListTopImage(infAdvertisementEntity))
                    .toList();
        }
        // Store and no-filter lists, and theme pages after the first, return the moments list
        // unchanged.
        return ApiProvider.getMomentApi().getMomentsList(storeId, themeId, page, pageSize)
                .map(MomentsVo::getBusMomentsVoList);
    }

    /** The top-image row is not a moment, so it does not count towards a full page. */
    @Override
    protected boolean hasMoreItems(List<?> newItems) {
        // The empty check keeps get(0) from running on an empty page. Example: a theme's page 1
        // with 10 moments arrives as 11 items; subList passes the 10 moments on, so the base check
        // sees the same count as a page without a header.
        if (!newItems.isEmpty() && newItems.get(0) instanceof CircleListTopImage) {
            newItems = newItems.subList(1, newItems.size());
        }
        return super.hasMoreItems(newItems);
    }
}
