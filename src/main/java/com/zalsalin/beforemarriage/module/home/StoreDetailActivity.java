/*
 * Shows one store's detail screen. It loads the store record by the id passed through start, then
 * fills the header views, a horizontal coupon row, a two-column product grid and a paged list of
 * moments. loadData fetches the BusCompanyVo and keeps it in company before showData fans out to
 * getCouponList, showProductData and getCircleData, which all depend on that field. Two tabs swap
 * which of the product grid and the moments list is visible. The pull and load-more gestures set
 * the isRefresh or isloadmore flag and the page, then call getCircleData, whose response handler
 * reads those flags to decide how to apply the new page.
 */
package com.zalsalin.beforemarriage.module.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.base.BaseObserver;
import com.zalsalin.beforemarriage.base.ToolbarActivity;
import com.zalsalin.beforemarriage.entity.BusCompanyVo;
import com.zalsalin.beforemarriage.entity.BusProductEntity;
import com.zalsalin.beforemarriage.entity.CompanyCouponVo;
import com.zalsalin.beforemarriage.entity.MomentVo;
import com.zalsalin.beforemarriage.entity.MomentsVo;
import com.zalsalin.beforemarriage.glide.ImageLoader;
import com.zalsalin.beforemarriage.module.circle.StoreCircleActivity;
import com.zalsalin.beforemarriage.multitype.HorizontalSpace;
import com.zalsalin.beforemarriage.multitype.MomentsVoViewBinder;
import com.zalsalin.beforemarriage.multitype.ProductLargeImageViewBinder;
import com.zalsalin.beforemarriage.multitype.ProductSmallViewBinder;
import com.zalsalin.beforemarriage.multitype.SpaceViewBinder;
import com.zalsalin.beforemarriage.multitype.StoreDetailCouponViewBinder;
import com.zalsalin.beforemarriage.multitype.StoreDetailTitleViewBinder;
import com.zalsalin.beforemarriage.net.ApiProvider;
import com.zalsalin.beforemarriage.net.ErrorHandlers;
import com.zalsalin.beforemarriage.util.DisplayUtils;
import com.zalsalin.beforemarriage.widget.JudgeNestedScrollView;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Locale;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class StoreDetailActivity extends ToolbarActivity {

    /**
     * Intent extra key for the store id; start writes it and onCreate reads it back with a default
     * of 0.
     */
    private static final String KEY_ID = "id";

    /**
     * Launches this screen for one store; the id is the only input, and everything else shown is
     * fetched from the network.
     */
    public static void start(Context context, long id) {
        Intent intent = new Intent(context, StoreDetailActivity.class);
        intent.putExtra(KEY_ID, id);
        context.startActivity(intent);
    }

    private ImageView ivStoreBg;

    private CircleImageView ivStoreLogo;

    private TextView tvStoreName;

    private TextView tvEvaluateCount;

    private TextView tvStoreSummary;

    private TextView tvTabTitle1;

    private TextView tvTabTitle1In;

    private TextView tvTabTitle2;

    private TextView tvTabTitle2In;

    private RecyclerView rvStoreProducts;

    private RelativeLayout rlStoreTab1;

    private RelativeLayout rlStoreTab2;

    private TextView tvStoreLocation;

    private TextView tvStorePhone;

    private TextView tvStoreSummaryFull;

    private Button btnStoreCallPhone;


    private MultiTypeAdapter productAdapter;

    private Items productItems;

    /**
     * Store id taken from the launching intent; reused by the retry handler, the moments request
     * and the store-circle click listener.
     */
    private long id;
    /**
     * Store record from the last successful loadData; null until then, and read at use time by the
     * dial button, the product linker and showProductNetdata.
     */
    private BusCompanyVo company;

    private LinearLayout rlStoreBottom;
    private View viewTop;
    private String[] titles = new String[]{"店铺案例", "评论"};
    private int scrollHeight = 0;
    private RecyclerView rv_store_details_coupon;
    private RecyclerView rv_store_circle;
    private JudgeNestedScrollView nsv_store_details;
    private RecyclerView rvStoreDetailsCoupon;
    private JudgeNestedScrollView nsvStoreDetails;
    ImageView ivUpArrow;
    ImageView ivDownArrow;
    RelativeLayout motionStoreDetail;

    Items itemsCoupon;
    MultiTypeAdapter multiTypeAdapterCoupon;
    Items itemsCircle;
    MultiTypeAdapter multiTypeAdapterCircle;
    private int toolBarPositionY;
    TextView tv_store_detail_coupon_tip;

    SmartRefreshLayout srl_storedetails_circle;

    /**
     * Starts true so the first getCircleData call, made from showData, goes through the replacing
     * branch of its handler; the handler resets it after use.
     */
    private boolean isRefresh = true;

    /**
     * Set by the load-more gesture and cleared by the response handler, which then appends instead
     * of replacing.
     */
    private boolean isloadmore = false;

    Space noSpace;
    TextView noView, noView2;
    /**
     * 1-based page number of the moments list, sent together with pageSize to the moments API.
     */
    private int page = 1;

    private int pageSize = 20;
    private TextView tvStoreDetailCouponTip ;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_detail);
        // initView must run first: it assigns motionStoreDetail, which setStatusContent receives
        // on the next line.
        initView();
        setStatusContent(motionStoreDetail);
        // Clears the toolbar title; showData later sets it to the company name.
        setTitle(null);

        // Falls back to 0 when no id extra was supplied, and that value is still sent to the API.
        id = getIntent().getLongExtra(KEY_ID, 0);
        loadData(id);
    }


    private void initView() {
        tv_store_detail_coupon_tip = findViewById(R.id.tv_store_detail_coupon_tip);
        srl_storedetails_circle = findViewById(R.id.srl_storedetails_circle);
        rv_store_details_coupon = findViewById(R.id.rv_store_details_coupon);
        rv_store_circle = findViewById(R.id.rv_store_circle);
        nsv_store_details = findViewById(R.id.nsv_store_details);

        //店铺
        ivStoreBg = findViewById(R.id.iv_store_bg);
        ivStoreBg.setColorFilter(Color.parseColor("#8c000000"));
        ivStoreLogo = findViewById(R.id.iv_store_logo);
        tvStoreName = findViewById(R.id.tv_store_name);
        tvStoreSummary = findViewById(R.id.tv_store_summary);
        tvEvaluateCount = findViewById(R.id.tv_evaluate_count);
        rlStoreTab1 = findViewById(R.id.rl_store_tab_1);
        tvTabTitle1 = findViewById(R.id.tv_tab_title1);
        tvTabTitle1In = findViewById(R.id.tv_tab_title1_in);
        rlStoreTab2 = findViewById(R.id.rl_store_tab_2);
        tvTabTitle2 = findViewById(R.id.tv_tab_title2);
        tvTabTitle2In = findViewById(R.id.tv_tab_title2_in);
        rvStoreProducts = findViewById(R.id.rv_store_products);
        rlStoreTab1.setOnClickListener(this::changeTab1);
        rlStoreTab2.setOnClickListener(this::changeTab2);
        srl_storedetails_circle.setOnLoadMoreListener(this::onloadMore);
        srl_storedetails_circle.setOnRefreshListener(this::onrefresh);
        // One listener shared by the comment count and the iv_women view, both opening the store
        // circle for the current id.
        View.OnClickListener storeCircleClickListener = view -> StoreCircleActivity.start(StoreDetailActivity.this, id);
        tvEvaluateCount.setOnClickListener(storeCircleClickListener);
        findViewById(R.id.iv_women).setOnClickListener(storeCircleClickListener);
        tvStoreLocation = findViewById(R.id.tv_store_location);
        tvStorePhone = findViewById(R.id.tv_store_phone);
        btnStoreCallPhone = findViewById(R.id.btn_store_call_phone);
        btnStoreCallPhone.setOnClickListener(v -> {
            // Reads company at click time, so the number dialed comes from the latest loaded
            // store; ACTION_DIAL only opens the dialer with the number filled in.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + company.getTels()));
            v.getContext().startActivity(intent);
        });

        tvStoreSummaryFull = findViewById(R.id.tv_store_summary_full);


        ivUpArrow = findViewById(R.id.iv_up_arrow);
        ivUpArrow.setOnClickListener(v -> {

        });
        ivDownArrow = findViewById(R.id.iv_down_arrow);
        ivDownArrow.setOnClickListener(v -> {

        });
        motionStoreDetail = findViewById(R.id.motion_store_detail);

        // The coupon list and its adapter are created once here; getCouponList only appends to
        // itemsCoupon and notifies.
        itemsCoupon = new Items();
        multiTypeAdapterCoupon = new MultiTypeAdapter(itemsCoupon);
        multiTypeAdapterCoupon.register(CompanyCouponVo.class, new StoreDetailCouponViewBinder(this));
        rv_store_details_coupon.setAdapter(multiTypeAdapterCoupon);
        // Horizontal orientation makes the coupons a single scrolling row.
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(RecyclerView.HORIZONTAL);
        rv_store_details_coupon.setLayoutManager(llm);

        // The moments list and its adapter are also created once; getCircleData's handler
        // replaces or appends to itemsCircle.
        itemsCircle = new Items();
        multiTypeAdapterCircle = new MultiTypeAdapter(itemsCircle);
        multiTypeAdapterCircle.register(MomentVo.class, new MomentsVoViewBinder());
        rv_store_circle.setAdapter(multiTypeAdapterCircle);
        rv_store_circle.setLayoutManager(new LinearLayoutManager(this));
    }


    /**
     * Pull-to-refresh: resets to page 1, allows load-more again and marks the request as a refresh,
     * so its handler clears the moments list first.
     */
    private void onrefresh(RefreshLayout refreshLayout) {
        isRefresh = true;
        page = 1;
        srl_storedetails_circle.setNoMoreData(false);
        getCircleData();
    }

    /**
     * Load-more gesture: marks the request as load-more, so its handler appends the results and
     * checks for the last page.
     */
    private void onloadMore(RefreshLayout refreshLayout) {
        isloadmore = true;
        page++;
        getCircleData();

    }

    /**
     * Selects the second tab: shows its indicator and dark title, dims the first tab and swaps the
     * product grid for the moments list. INVISIBLE keeps the hidden indicator's space so the tab
     * row does not shift.
     */
    private void changeTab2(View view) {
        tvTabTitle1In.setVisibility(View.INVISIBLE);
        tvTabTitle1.setTextColor(getResources().getColor(R.color.color_8a88a));
        tvTabTitle2In.setVisibility(View.VISIBLE);
        tvTabTitle2.setTextColor(getResources().getColor(R.color.color_231815));
        rvStoreProducts.setVisibility(View.GONE);
        rv_store_circle.setVisibility(View.VISIBLE);

    }

    /**
     * Mirror of changeTab2, bringing the product grid back and hiding the moments list.
     */
    private void changeTab1(View view) {
        tvTabTitle1In.setVisibility(View.VISIBLE);
        tvTabTitle1.setTextColor(getResources().getColor(R.color.color_231815));
        tvTabTitle2In.setVisibility(View.INVISIBLE);
        tvTabTitle2.setTextColor(getResources().getColor(R.color.color_8a88a));
        rvStoreProducts.setVisibility(View.VISIBLE);
        rv_store_circle.setVisibility(View.GONE);

    }


    private void loadData(long id) {
        // Requests page 1 with Integer.MAX_VALUE as the size. The work runs on the io scheduler,
        // results arrive on the main thread, and untilDestroyScope ties the subscription to this
        // activity's lifetime.
        ApiProvider.getProductApi().getCompanyInfoUsingGET(id, 1, Integer.MAX_VALUE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(untilDestroyScope())
                .subscribe(new SingleObserver<BusCompanyVo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Runs as soon as the subscription starts, so every load or retry first
                        // swaps in the loading layout.
                        getStatusLayoutManager().showLoadingLayout();
                    }

                    @Override
                    public void onSuccess(BusCompanyVo busCompanyVo) {
                        // Stored before showData because showProductData and its linker read the
                        // company field, not this parameter.
                        company = busCompanyVo;
                        getStatusLayoutManager().showSuccessLayout();
                        showData(busCompanyVo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorHandlers.handlerError(StoreDetailActivity.this, e);
                        // A click in the error layout reaches onErrorChildClick, which calls
                        // loadData again.
                        getStatusLayoutManager().showErrorLayout();
                    }
                });
    }

    private void showData(BusCompanyVo busCompanyVo) {
        setTitle(busCompanyVo.getCompanyName());
        ImageLoader.load(busCompanyVo.getImgShopBackground(), ivStoreBg);
        ImageLoader.load(busCompanyVo.getLogo(), ivStoreLogo);
        tvStoreName.setText(busCompanyVo.getCompanyName());
        // Formats the comment count as a plain integer using the default locale.
        tvEvaluateCount.setText(String.format(Locale.getDefault(), "%d", busCompanyVo.getCommentsNums()));
        tvStoreSummary.setText(busCompanyVo.getCompanySlogan());
        tvStorePhone.setText(busCompanyVo.getTels());
        tvStoreLocation.setText(busCompanyVo.getAddress());
        tvStoreSummaryFull.setText(busCompanyVo.getIntro());


        // Coupons, products and moments are filled in that order. Only the products come straight
        // from the loaded record; the other two start their own requests.
        getCouponList(busCompanyVo);
        showProductData();
        getCircleData();
    }

    private void getCircleData() {
        // The moments request uses the current page and pageSize; unlike the other requests here,
        // it is not bound to untilDestroyScope.
        ApiProvider.getMomentApi().getMomentsList2(id, page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<MomentsVo>(StoreDetailActivity.this) {
            @Override
            public void onNext(MomentsVo data) {
                // Refresh branch: ends the refresh animation, clears the flag and replaces the
                // list with this page.
                if (isRefresh == true) {
                    srl_storedetails_circle.finishRefresh();
                    isRefresh = false;
                    itemsCircle.clear();
                    itemsCircle.addAll(data.getBusMomentsVoList());
                    multiTypeAdapterCircle.notifyDataSetChanged();
                }
                // Load-more branch; if neither flag is set, the response is dropped. The new
                // rows are inserted after the ones already listed.
                if (isloadmore == true) {
                    srl_storedetails_circle.finishLoadMore();
                    isloadmore = false;
                    itemsCircle.addAll(data.getBusMomentsVoList());
                    multiTypeAdapterCircle.notifyItemRangeInserted(itemsCircle.size() - data.getBusMomentsVoList().size(),
                            data.getBusMomentsVoList().size());
                    // A short page marks the end: for example, 12 items against a pageSize of 20
                    // sets no-more-data, so the footer stops offering to load.
                    if (data.getBusMomentsVoList().size()< pageSize){
                        srl_storedetails_circle.setNoMoreData(true);
                    }



                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The spinner stops, and a failed page is asked for again on the next load-more.
                if (isloadmore) {
                    srl_storedetails_circle.finishLoadMore();
                    isloadmore = false;
                    page--;
                }
                if (isRefresh) {
                    srl_storedetails_circle.finishRefresh();
                    isRefresh = false;
                }
            }
        });

    }

    /**
     * Builds the product grid's adapter, span rules and spacing, then fills it; company must
     * already be set.
     */
    public void showProductData() {
        productItems = new Items();

        productAdapter = new MultiTypeAdapter(productItems);

        // The linker's return value is an index into the binders given to to(): 0 picks
        // ProductSmallViewBinder and 1 picks ProductLargeImageViewBinder. A product found with
        // contains in the recommend list is drawn small, so if it also appears in the main product
        // list, it is drawn small there too.
        productAdapter.register(BusProductEntity.class)
                .to(new ProductSmallViewBinder(),
                        new ProductLargeImageViewBinder())
                .withLinker((position, product) -> {
                    List<BusProductEntity> recommendProductList = StoreDetailActivity.this.company.getRecommendProductList();
                    if (recommendProductList != null && recommendProductList.contains(product)) {
                        return 0;
                    } else {
                        return 1;
                    }
                });


        // String items are section titles and HorizontalSpace items are blank gaps;
        // showProductNetdata places both.
        productAdapter.register(String.class, new StoreDetailTitleViewBinder());
        productAdapter.register(HorizontalSpace.class, new SpaceViewBinder());

        rvStoreProducts.setAdapter(productAdapter);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        // Small products take one of the two spans, so two sit side by side; titles, gaps and
        // large products take both spans and fill a row.
        GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int itemViewType = productAdapter.getItemViewType(position);
                if (productAdapter.getTypePool().getItemViewBinder(itemViewType) instanceof ProductSmallViewBinder) {
                    return 1;
                } else {
                    return 2;
                }
            }
        };
        gridLayoutManager.setSpanSizeLookup(spanSizeLookup);

        rvStoreProducts.addItemDecoration(new RecyclerView.ItemDecoration() {
            int offsetX = DisplayUtils.dp2px(StoreDetailActivity.this, 12);

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int adapterPosition = parent.getChildAdapterPosition(view);
                int itemCount = productAdapter.getItemCount();
                // Guards the type lookup against positions beyond the adapter's current items.
                if (adapterPosition < itemCount) {
                    int itemViewType = productAdapter.getItemViewType(adapterPosition);

                    if (productAdapter.getTypePool().getItemViewBinder(itemViewType) instanceof ProductSmallViewBinder) {
                        // Column of the item in the two-span grid; for example, after a full-width
                        // title, the next two small products get span indices 0 and 1.
                        int spanIndex = spanSizeLookup.getSpanIndex(adapterPosition, 2);
                        // 0代表在左侧，1代表在右侧
                        if (spanIndex == 0) {
                            // The left column gets a 12dp gap on its left edge and the right
                            // column on its right edge, so no space is added between the two
                            // columns.
                            outRect.left = offsetX;
                        } else {
                            outRect.right = offsetX;
                        }
                    }
                }
            }
        });
        rvStoreProducts.setLayoutManager(gridLayoutManager);

        showProductNetdata();
    }

    /**
     * Rebuilds the items from company: all products, then a 30dp gap, then a title string and the
     * recommended products only when that list is non-empty, then a 16dp gap.
     */
    private void showProductNetdata() {
        productItems.clear();
        productItems.addAll(company.getProductList());

        productItems.add(new HorizontalSpace(DisplayUtils.dp2px(this, 30)));

        List<BusProductEntity> recommendProductList = company.getRecommendProductList();
        if (recommendProductList != null && !recommendProductList.isEmpty()) {
            productItems.add("推荐案例");
            productItems.addAll(recommendProductList);

        }

        productItems.add(new HorizontalSpace(DisplayUtils.dp2px(this, 16)));

        productAdapter.notifyDataSetChanged();
    }

    private void getCouponList(BusCompanyVo busCompanyVo) {
        // The company id and paging values are sent as strings: page 1, with the same size value
        // as loadData's.
        ApiProvider.getCouponApi().getCompanyCoupon(busCompanyVo.getCompanyId() + "", "1", String.valueOf(Integer.MAX_VALUE))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(untilDestroyScope())
                .subscribe(new BaseObserver<List<CompanyCouponVo>>(StoreDetailActivity.this) {
                    @Override
                    public void onNext(List<CompanyCouponVo> companyCouponVo) {
                        // A null or empty response leaves the row unchanged; otherwise the coupons
                        // are appended to any already there, not swapped in.
                        if (companyCouponVo != null && companyCouponVo.size() > 0) {
                            itemsCoupon.addAll(companyCouponVo);
                            multiTypeAdapterCoupon.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });

    }


    @Override
    public void onErrorChildClick(View v) {
        loadData(id);
    }
}
