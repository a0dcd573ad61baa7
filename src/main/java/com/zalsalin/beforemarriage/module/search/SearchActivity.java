/*
 * Runs a paged search from the SearchView and shows the results in two SearchListFragment tabs,
 * one for products and one for stores. Submitting a query resets page to 1 and calls query, which
 * clears both lists, shows loading, and fetches one page off the main thread. onSuccess appends
 * each result list, pushes it to its fragment and advances page. A load-more or retry in either
 * fragment calls onLoadMore, which repeats the last query at the current page, so both tabs always
 * advance together.
 */
package com.zalsalin.beforemarriage.module.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.base.BaseActivity;
import com.zalsalin.beforemarriage.entity.BusCompanyEntity;
import com.zalsalin.beforemarriage.entity.BusProductEntity;
import com.zalsalin.beforemarriage.entity.SearchResultEntity;
import com.zalsalin.beforemarriage.multitype.ProductBanner;
import com.zalsalin.beforemarriage.net.ApiProvider;
import com.zalsalin.beforemarriage.net.ErrorHandlers;
import com.zalsalin.beforemarriage.util.DisplayUtils;
import com.zalsalin.loadmore.OnLoadMoreListener;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索界面
 */
public class SearchActivity extends BaseActivity implements OnLoadMoreListener {
    /**
     * Next page to request, starting at 1; shared by both tabs and advanced only after a
     * successful response, so a failed request is retried at the same page.
     */
    private int page = 1;
    /**
     * A response list of exactly this length is taken to mean more pages may follow.
     */
    private int pageSize = 10;
    private SearchView search;
    private MaterialButton btnCancel;
    private SearchListFragment searchProduct;
    private TabLayout tabSearchCategory;
    private ViewPager vpSearch;
    private SearchListFragment searchStore;
    /**
     * Last submitted text, kept so onLoadMore can repeat the search for the next page.
     */
    private String query;
    /**
     * Number of leading products that finalProduct folds into one ProductBanner.
     */
    private static final int BANNER_SIZE = 3;
    /**
     * These two lists accumulate results over all pages of the current query and are cleared when
     * page 1 is requested.
     */
    public List<BusProductEntity> products = new ArrayList<>();
    public List<BusCompanyEntity> company = new ArrayList<>();
    /**
     * The request in flight, if any: a new search cancels it, and a load-more waits for it.
     */
    private Disposable request;

    /**
     * Starts the screen with no extras; nothing is fetched until the user submits a query.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // No fragment state is restored: the pager gets the two new tabs that the results go to.
        super.onCreate(null);
        setContentView(R.layout.activity_search);
        initView();
    }

    private void initView() {
        search = findViewById(R.id.search);
        // The inner text field is looked up by the SearchView's own id only to set its text size
        // to 14.
        EditText editText = (EditText) search.findViewById(R.id.search_src_text);
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // 开始请求
                page = 1;
                // page was reset just above, so query clears the previous results and fetches from
                // the first page.
                query(query);
                // Returning false keeps the SearchView's default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                return false;
            }
        });
        editText.setTextSize(14);

        btnCancel = findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(v -> finish());

        tabSearchCategory = findViewById(R.id.tab_search_category);
        vpSearch = findViewById(R.id.vp_search);

        vpSearch.setPageMargin(DisplayUtils.dp2px(this, 8F));
        vpSearch.setPageMarginDrawable(R.drawable.page_margin);

        // Both fragments report load-more and retry to this activity; the listener must be set
        // before their views are created, since it is handed to LoadMoreDelegate then.
        searchProduct = new SearchListFragment();
        searchProduct.setOnLoadMoreListener(this);
        searchStore = new SearchListFragment();
        searchStore.setOnLoadMoreListener(this);
        vpSearch.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return searchProduct;
                } else {
                    return searchStore;
                }
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                if (position == 0) {
                    return "案例";
                } else {
                    return "店铺";
                }
            }
        });
        tabSearchCategory.setupWithViewPager(vpSearch);
        tabSearchCategory.setVisibility(View.VISIBLE);
        vpSearch.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the product tab's item list: with more than BANNER_SIZE products, the first three
     * become one ProductBanner followed by the rest as single items. For 5 products this gives
     * [banner(p0,p1,p2), p3, p4].
     */
    private static List<?> finalProduct(List<BusProductEntity> products) {
        if (!products.isEmpty()) {
            if (products.size() > BANNER_SIZE) {
                // Capacity is the remaining products plus one for the banner: 5 - 3 + 1 = 3.
                List<Object> s = new ArrayList<>(products.size() - BANNER_SIZE + 1);
                s.add(new ProductBanner(products.subList(0, BANNER_SIZE)));
                s.addAll(products.subList(BANNER_SIZE, products.size()));
                return s;
            } else {
                // Three or fewer products are shown as plain items with no banner.
                return products;
            }
        } else {
            return products;
        }
    }

    /**
     * Fetches page number page for the query and appends the results to both tabs; the same method
     * serves a new search (page 1) and every load-more.
     */
    private void query(String query) {
        this.query = query;
        // Clearing and showing the empty lists with loading first keeps the previous query's
        // results off screen while page 1 loads.
        if (page == 1) {
            if (request != null) {
                request.dispose();
            }
            products.clear();
            company.clear();
            searchProduct.setItems(finalProduct(products));
            searchProduct.showLoadingLayout();
            searchStore.setItems(company);
            searchStore.showLoadingLayout();
        }
        ApiProvider.getProductApi()
                .searchUsingGET(query, page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(untilDestroyScope())
                .subscribe(new SingleObserver<SearchResultEntity>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        request = disposable;
                    }

                    @Override
                    public void onSuccess(SearchResultEntity entity) {
                        request = null;
                        List<BusProductEntity> busProductList = entity.getBusProductList();
                        products.addAll(busProductList);
                        searchProduct.setItems(finalProduct(products));
                        // Example: a full page of 10 products keeps load-more enabled, while 7
                        // marks the product tab as having no more; the store tab is judged
                        // separately on its own count.
                        if (busProductList.size() == pageSize) {
                            searchProduct.loadMoreComplete();
                        } else {
                            searchProduct.loadMoreNoMore();
                        }
                        List<BusCompanyEntity> busCompanyList = entity.getBusCompanyList();
                        company.addAll(busCompanyList);
                        searchStore.setItems(company);
                        if (busCompanyList.size() == pageSize) {
                            searchStore.loadMoreComplete();
                        } else {
                            searchStore.loadMoreNoMore();
                        }
                        // Advanced only here, so the next onLoadMore asks for the following page.
                        page++;
                    }

                    @Override
                    public void onError(Throwable e) {
                        request = null;
                        // Each fragment shows a full error view if it has no items yet, otherwise
                        // a load-more error, before the shared error handling runs.
                        searchProduct.showError();
                        searchStore.showError();
                        ErrorHandlers.handlerError(SearchActivity.this, e);
                    }
                });
    }

    @Override
    public void onLoadMore() {
        // Called by either fragment's load-more or retry button; it uses the stored query and the
        // current page. While a page is on its way the call waits for it, so no page is asked twice.
        if (request == null) {
            query(query);
        }
    }
}
