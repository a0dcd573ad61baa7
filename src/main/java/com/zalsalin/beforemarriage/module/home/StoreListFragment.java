/*
 * Loads pages of companies for the current city and shows them in a recycler list, folding the
 * first three companies of page 1 into a single banner row. Paging decides whether more pages
 * exist from the server's own page size, recorded before that reshaping.
 */
package com.zalsalin.beforemarriage.module.home;

import androidx.annotation.NonNull;

import com.zalsalin.beforemarriage.base.RecyclerFragment;
import com.zalsalin.beforemarriage.entity.BusCompanyEntity;
import com.zalsalin.beforemarriage.multitype.StoreBanner;
import com.zalsalin.beforemarriage.multitype.StoreBannerViewBinder;
import com.zalsalin.beforemarriage.multitype.StoreViewBinder;
import com.zalsalin.beforemarriage.net.ApiProvider;

import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class StoreListFragment extends RecyclerFragment {
    /**
     * Companies moved into the banner on page 1; a page needs more than this for a banner to
     * appear.
     */
    private static final int BANNER_SIZE = 3;
    /** 服务器这一页是否满页：第 1 页收起 StoreBanner 后条数变少，不能再按列表长度判断 */
    private boolean fullPage;

    @Override
    protected void onCreateView(@NonNull MultiTypeAdapter adapter) {
        adapter.register(BusCompanyEntity.class, new StoreViewBinder());
        adapter.register(StoreBanner.class, new StoreBannerViewBinder());

    }

    @Override
    protected Single<? extends List<?>> onLoadData(int page, int pageSize) {
        // fullPage is set here, before the page-1 map, so it counts server items: with pageSize 10
        // and 10 returned it is true though the mapped list holds 8 entries (banner plus 7).
        Single companies = ApiProvider.getProductApi()
                .getCompanyListUsingGET(HomeFragment.city, null, page, pageSize)
                .subscribeOn(Schedulers.io())
                .doOnSuccess(list -> fullPage = ((List) list).size() == pageSize);

        if (page == 1) {
            return companies.map((Function<List, List>) list -> {
                if (!list.isEmpty()) {
                    // With 1 to 3 companies the list passes through unchanged and no banner is
                    // built.
                    if (list.size() > BANNER_SIZE) {
                        // 当列表数量大于 BANNER_SIZE 时，添加一个 StoreBanner 对象分割列表，形成列表头
                        ArrayList result = new ArrayList(list.size() - BANNER_SIZE + 1);
                        result.add(new StoreBanner(list.subList(0, BANNER_SIZE)));
                        result.addAll(list.subList(BANNER_SIZE, list.size()));
                        return result;
                    }
                }
                return list;
            });
        }

        return companies;
    }

    @Override
    protected boolean hasMoreItems(List<?> newItems) {
        // newItems is ignored; the answer comes from the last successful load.
        return fullPage;
    }
}
