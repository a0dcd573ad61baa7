/*
 * Shows a paged, pull-to-refresh list of products for one category in the city held by
 * HomeFragment.city. Two sort tabs each toggle between ascending and descending order. loadData
 * turns the tabs' selected and activated flags into a sort key and requests one page. It keeps
 * only the newest request, and page and sortType are shared between the tab handlers, onRefresh
 * and the load-more callback. A red bar slides under the active tab, and the status layout
 * switches between success, empty and error screens based on the loaded items.
 */
package com.zalsalin.beforemarriage.module.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.base.ToolbarActivity;
import com.zalsalin.beforemarriage.entity.BusProductEntity;
import com.zalsalin.beforemarriage.entity.ProductListEntity;
import com.zalsalin.beforemarriage.module.search.SearchActivity;
import com.zalsalin.beforemarriage.multitype.ProductLargeImageViewBinder;
import com.zalsalin.beforemarriage.net.ApiProvider;
import com.zalsalin.beforemarriage.net.ErrorHandlers;
import com.zalsalin.beforemarriage.util.DisplayUtils;
import com.zalsalin.loadmore.LoadMoreDelegate;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class ProductActivity extends ToolbarActivity implements SwipeRefreshLayout.OnRefreshListener {


    private static final String KEY_CATEGORY_ID = "key_category_id";
    private static final String KEY_TITLE = "key_title";
    private TextView tvSortHot;
    private TextView tvSortPrice;
    private RecyclerView rvProduct;
    private Items items;
    private LoadMoreDelegate adapter;
    /**
     * Read from the intent in onCreate and defaults to 0 when missing.
     */
    private long categoryId;
    private Disposable disposable;
    /**
     * The next page to request. Tab clicks and onRefresh reset it to 1, and onSuccess increments
     * it only after a full page.
     */
    private int page = 1;
    private int pageSize = 20;
    private SwipeRefreshLayout refreshProduct;
    /**
     * Only decides which way the red bar slides. The actual sort key comes from the tabs' selected
     * and activated flags.
     */
    private int sortType = 0;    //0最热/1价格
    private TextView tv_product_top_red;


    public static void start(Context context, long categoryId, String title) {
        Intent intent = new Intent(context, ProductActivity.class);
        intent.putExtra(KEY_CATEGORY_ID, categoryId);
        intent.putExtra(KEY_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        getWindow().setStatusBarColor(Color.parseColor("#f0f0f0"));
        initView();
        Intent intent = getIntent();
        categoryId = intent.getLongExtra(KEY_CATEGORY_ID, 0);
        setTitle(intent.getStringExtra(KEY_TITLE));
        setStatusContent(rvProduct);
        // The refresh spinner is turned on by hand because setRefreshing does not call onRefresh.
        // loadData then runs the first request itself.
        refreshProduct.setRefreshing(true);
        loadData();
    }

    private void initView() {
        (findViewById(R.id.iv_search)).setOnClickListener(v -> SearchActivity.start(this));
        tvSortHot = (TextView) findViewById(R.id.tv_sort_hot);
        tvSortPrice = (TextView) findViewById(R.id.tv_sort_price);
        tv_product_top_red = (TextView) findViewById(R.id.tv_product_top_red);
        // The red bar is as wide as one tab, half the screen width minus dp2px(this, 15). For
        // example, with a screen width of 1080 and dp2px returning 45, that is 540 - 45 = 495. The
        // slide animations move it by this same width.
        int width = DisplayUtils.getScreenWidth(this) / 2 - DisplayUtils.dp2px(this, 15);
        tv_product_top_red.getLayoutParams().width = width;

        tvSortHot.setOnClickListener(v -> {
            tvSortPrice.setSelected(false);
            tvSortPrice.setActivated(false);
            // Together these lines make the tab cycle. From the initial state (not selected, not
            // activated), the first click gives selected with ordersCount_asc. The next click
            // gives activated with ordersCount_desc, and after that it alternates. The other tab
            // is cleared first, so only one tab's flags ever count in loadData.
            tvSortHot.setSelected(!tvSortHot.isSelected());
            tvSortHot.setActivated(!tvSortHot.isSelected());
            // The slide plays only when switching from the price tab. setFillAfter keeps the bar
            // at its end position once the animation finishes.
            if (sortType != 0){
                TranslateAnimation animation = new TranslateAnimation(tv_product_top_red.getLayoutParams().width , 0, 0, 0);
                animation.setFillAfter(true);
                animation.setFillBefore(false);
                animation.setDuration(500);
                tv_product_top_red.startAnimation(animation);
            }
            Drawable TOP = getResources().getDrawable(R.drawable.icon_product_sort_tip_white);
            TOP.setBounds(0, 0, TOP.getIntrinsicWidth(), TOP.getIntrinsicHeight());
            tvSortHot.setCompoundDrawables(null, null, TOP, null);
            Drawable TOP2 = getResources().getDrawable(R.drawable.icon_product_sort_tip_gray);
            TOP2.setBounds(0, 0, TOP.getIntrinsicWidth(), TOP.getIntrinsicHeight());
            tvSortPrice.setCompoundDrawables(null, null, TOP2, null);
            sortType = 0;
            tvSortHot.setTextColor(getResources().getColor(R.color.white));
            tvSortPrice.setTextColor(getResources().getColor(R.color.text_color_cbcbcb));
            // A new sort starts again from the first page. Because realPage will be 1, onSuccess
            // clears the old items.
            page = 1;
            refreshProduct.setRefreshing(true);
            loadData();
        });

        tvSortPrice.setOnClickListener(v -> {
            tvSortHot.setSelected(false);
            tvSortHot.setActivated(false);
            tvSortPrice.setSelected(!tvSortPrice.isSelected());
            tvSortPrice.setActivated(!tvSortPrice.isSelected());
            if (sortType != 1){
                TranslateAnimation animation = new TranslateAnimation( 0,tv_product_top_red.getLayoutParams().width, 0, 0);
                animation.setFillAfter(true);
                animation.setFillBefore(false);
                animation.setDuration(500);
                tv_product_top_red.startAnimation(animation);
            }
            Drawable TOP = getResources().getDrawable(R.drawable.icon_product_sort_tip_gray);
            TOP.setBounds(0, 0, TOP.getIntrinsicWidth(), TOP.getIntrinsicHeight());
            tvSortHot.setCompoundDrawables(null, null, TOP, null);
            Drawable TOP2 = getResources().getDrawable(R.drawable.icon_product_sort_tip_white);
            TOP2.setBounds(0, 0, TOP.getIntrinsicWidth(), TOP.getIntrinsicHeight());
            tvSortPrice.setCompoundDrawables(null, null, TOP2, null);
            sortType = 1;
            tvSortHot.setTextColor(getResources().getColor(R.color.text_color_cbcbcb));
            tvSortPrice.setTextColor(getResources().getColor(R.color.white));
            page = 1;
            refreshProduct.setRefreshing(true);
            loadData();
        });

        refreshProduct = (SwipeRefreshLayout) findViewById(R.id.refresh_product);
        refreshProduct.setColorSchemeResources(R.color.colorAccent);
        refreshProduct.setOnRefreshListener(this);
        rvProduct = (RecyclerView) findViewById(R.id.rv_product);
        rvProduct.setLayoutManager(new LinearLayoutManager(this));
        items = new Items();
        MultiTypeAdapter adapter = new MultiTypeAdapter(items);
        adapter.register(BusProductEntity.class, new ProductLargeImageViewBinder());
        // The load-more callback calls loadData with whatever page onSuccess left. Because of
        // that, it fetches the next page under the current sort.
        this.adapter = new LoadMoreDelegate(rvProduct, adapter, () -> {
            loadData();
        });
        rvProduct.setAdapter(this.adapter);
    }

    /**
     * Any request still running is disposed first, so a stale response, for example from a
     * previous sort, can never add items. Since the checks run in order and a tab is never both
     * selected and activated, exactly one key is chosen, and "default" applies until a tab is
     * clicked.
     */
    private void loadData() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        String sort = "default";
        if (tvSortHot.isSelected()) {
            sort = "ordersCount_asc";
        } else if (tvSortHot.isActivated()) {
            sort = "ordersCount_desc";
        } else if (tvSortPrice.isSelected()) {
            sort = "priceTotal_asc";
        } else if (tvSortPrice.isActivated()) {
            sort = "priceTotal_desc";
        }
        ApiProvider.getProductApi().getProductListUsingGET(HomeFragment.city, null, categoryId, sort, page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(untilDestroyScope())
                .subscribe(new SingleObserver<ProductListEntity>() {
                    // The page number is captured when this observer is created, so onSuccess
                    // clears the list only for a request that was made for page 1.
                    int realPage = page;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onSuccess(ProductListEntity productEntity) {
                        List<BusProductEntity> dataList = productEntity.getList();
                        refreshProduct.setRefreshing(false);
                        getStatusLayoutManager().showSuccessLayout();
                        if (realPage == 1) {
                            items.clear();
                        }
                        items.addAll(dataList);
                        adapter.notifyDataSetChanged();
                        // A page of exactly pageSize (20) items means there may be more, so page
                        // moves forward. For example, 20 items turn page 1 into 2, while 13 items
                        // stop load-more.
                        if (dataList.size() == pageSize) {
                            page++;
                            adapter.loadMoreComplete();
                        } else {
                            adapter.loadMoreNoMore();
                        }
                        // This check comes after the items are added, so the empty layout appears
                        // only when the whole list, not just this page, is empty.
                        if (items.isEmpty()) {
                            getStatusLayoutManager().showEmptyLayout();
                        }
                        disposable = null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        refreshProduct.setRefreshing(false);
                        adapter.loadMoreError();
                        // A full error screen replaces the list only when there is nothing to show
                        // and the adapter doesn't show load-more in an empty list. Otherwise, the
                        // load-more error state alone reports the failure.
                        if (items.isEmpty() && !adapter.isEmptyItemShowLoadMore()) {
                            getStatusLayoutManager().showErrorLayout();
                        }
                        ErrorHandlers.handlerError(ProductActivity.this, e);
                        disposable = null;
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh keeps the current sort and reloads from page 1.
        page = 1;
        loadData();
    }
}
