/*
 * Shows one case (a product) looked up by the id passed to start(). onCreate binds the views,
 * configures the WebView and then fetches the product; showData fills the banner, text, prices,
 * collect state, VR button and HTML detail. The loading layout shown before the fetch is replaced
 * by the error layout on failure, or by the success layout only once the WebView finishes the
 * detail page. busProductVo and companyId are filled by the fetch and read later by the click
 * handlers, so taps before it completes find them null or zero. The collect checkbox sends a
 * collect or remove request and posts a CollectProductEvent when the server accepts it.
 */
package com.zalsalin.beforemarriage.module.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;
import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.base.BaseActivity;
import com.zalsalin.beforemarriage.base.BaseSingleObserver;
import com.zalsalin.beforemarriage.common.ReactiveUser;
import com.zalsalin.beforemarriage.common.RxBus;
import com.zalsalin.beforemarriage.entity.BusProductVo;
import com.zalsalin.beforemarriage.event.CollectProductEvent;
import com.zalsalin.beforemarriage.module.launcher.LoginActivity;
import com.zalsalin.beforemarriage.net.ApiProvider;
import com.zalsalin.beforemarriage.util.StringFormatUtils;
import com.zalsalin.beforemarriage.util.Toaster;
import com.zalsalin.beforemarriage.widget.GlideImageLoader;
import com.zalsalin.photoviewer.PhotoViewer;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;

public class CaseDetailsActivity extends BaseActivity implements View.OnClickListener {


    private AppBarLayout mBlAppbar;
    private ImageView mIvCaseShare;
    private Banner mBannerCase;

    private TextView mTvCaseTitle;
    private TextView mTvCaseDestine;
    private TextView mTvCaseOriginalPrice;
    private TextView mTvCaseIntroduction;
    private TextView mTvCaseShopName;

    private MaterialButton mBtnCaseShop;
    private ImageView mIvCaseLeft;
    private ImageView mIvCaseRight;
    private WebView mWvCaseDetail;
    private CollapsingToolbarLayout mCtlCaseTile;

    private Toolbar mToolbar;
    private CheckBox mCbCaseCollect;
    private TextView mBtnCaseOk, textView6;

    /**
     * Extra key under which start() stores the case id and initData reads it back.
     */
    private static final String CASEID = "case_id";
    /**
     * Company of the loaded product, set in showData; it stays 0 until the fetch succeeds and is
     * what the shop button opens.
     */
    private long companyId;
    private String mCaseId;

    /**
     * Image URLs shown by the banner and handed to PhotoViewer on a tap; created empty in initView
     * and only added to in showData.
     */
    private ArrayList<String> mphotos;
    /**
     * Product from the successful fetch; null before it, which the VR and order handlers check
     * for.
     */
    private BusProductVo busProductVo;
    private Button vrButton;

    /**
     * The case id is the only input, and callers must pass a non-null one; everything else on the
     * screen is fetched from it.
     */
    public static void start(Context context, @NonNull String caseId) {
        Intent intent = new Intent(context, CaseDetailsActivity.class);
        intent.putExtra(CASEID, caseId);
        context.startActivity(intent);
    }

    @Override
    protected boolean enableLightMode() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_case_details);
        // The order matters: initView creates the views and mphotos that showData uses, and
        // setupWebView installs the client whose onPageFinished ends the loading state before
        // initData can load any HTML.
        initView();
        setupWebView();
        initData();
    }

    private void initData() {
        mCaseId = getIntent().getStringExtra(CASEID);

        // The loading layout stays up until onPageFinished shows the success layout, so a product
        // that fetches fine still shows loading until its detail page has loaded.
        getStatusLayoutManager().showLoadingLayout();
        // The request runs on the io scheduler and its result is observed on the main thread,
        // where showData touches the views.
        ApiProvider.getProductApi().getProductInfo(mCaseId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(untilDestroyScope())
                .subscribe(new SingleObserver<BusProductVo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(BusProductVo busProductVo) {
                        showData(busProductVo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // No field is set on failure, so busProductVo stays null and the VR and
                        // order buttons do nothing.
                        getStatusLayoutManager().showErrorLayout();
                    }
                });


    }

    private void showData(BusProductVo busProductVo) {
        this.busProductVo = busProductVo;
        String imgBanner = busProductVo.getImgBanner();
        // imgBanner is a comma-separated list, so "a.jpg,b.jpg" gives two banner pages; when it is
        // empty the cover image is used alone, and when both are empty the banner is never
        // started.
        if (!TextUtils.isEmpty(imgBanner)) {
            String[] split = imgBanner.split(",");
            Collections.addAll(mphotos, split);
            mBannerCase.setImages(mphotos);
            mBannerCase.start();
        } else if (!TextUtils.isEmpty(busProductVo.getImgCover())) {
            mphotos.add(busProductVo.getImgCover());
            mBannerCase.setImages(mphotos);
            mBannerCase.start();
        }

        // The listener is set even when no image was added; position indexes mphotos, which holds
        // the same URLs the banner shows.
        mBannerCase.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                PhotoViewer.open(CaseDetailsActivity.this, mphotos, position);
            }
        });


        mTvCaseTitle.setText(busProductVo.getProductName());
        // Both prices go through formatMoney behind a yuan sign; the booking price is the one
        // CaseOrderActivity totals from.
        mTvCaseDestine.setText(String.format("¥%s", StringFormatUtils.formatMoney(busProductVo.getPriceBook())));
        mTvCaseOriginalPrice.setText(String.format("¥%s", StringFormatUtils.formatMoney(busProductVo.getPriceTotal())));
        mTvCaseIntroduction.setText(busProductVo.getBrief());
        mTvCaseShopName.setText(busProductVo.getCompanyName());
        companyId = busProductVo.getCompanyId();

        mWvCaseDetail.loadDataWithBaseURL(ApiProvider.getRetrofit().baseUrl().toString().replace("api/", ""),
                busProductVo.getDetail(), "text/html", "UTF-8", null);

        // A flag of 1 marks the product as already collected: the checkbox starts checked and its
        // label takes the highlight colour; any other value shows it unchecked and grey.
        if (busProductVo.getFlag() == 1) {
            mCbCaseCollect.setChecked(true);
            textView6.setTextColor(getResources().getColor(R.color.color_f9a437));
        } else {
            mCbCaseCollect.setChecked(false);
            textView6.setTextColor(getResources().getColor(R.color.color_a1a0a1));

        }

        // extend1 is the value passed to VRActivity, so the VR button is shown only when there is
        // one to open.
        if (!TextUtils.isEmpty(busProductVo.getExtend1())) {
            vrButton.setVisibility(View.VISIBLE);
        } else {
            vrButton.setVisibility(View.GONE);
        }

    }

    private void initView() {
        mphotos = new ArrayList<>();

        vrButton = (Button) findViewById(R.id.vrButton);
        // Checks again at tap time, so a tap before the product has loaded, or for a product
        // without extend1, opens nothing.
        vrButton.setOnClickListener(view -> {
            BusProductVo busProductVo = CaseDetailsActivity.this.busProductVo;
            if (busProductVo == null) {
                return;
            }

            String extend1 = busProductVo.getExtend1();
            if (TextUtils.isEmpty(extend1)) {
                return;
            }
            VRActivity.start(CaseDetailsActivity.this, extend1);
        });

        mBannerCase = findViewById(R.id.banner_case);
        mBannerCase.setBannerStyle(2);
        mBannerCase.setImageLoader(new GlideImageLoader());

        mIvCaseShare = findViewById(R.id.iv_case_share);

        mTvCaseTitle = findViewById(R.id.tv_case_title);
        mTvCaseDestine = findViewById(R.id.tv_case_destine);
        mTvCaseOriginalPrice = findViewById(R.id.tv_case_original_price);
        mTvCaseIntroduction = findViewById(R.id.tv_case_introduction);
        mTvCaseShopName = findViewById(R.id.tv_case_shop_name);
        mBtnCaseShop = findViewById(R.id.btn_case_shop);
        mBtnCaseShop.setOnClickListener(this);
        mIvCaseLeft = findViewById(R.id.iv_case_left);
        mIvCaseRight = findViewById(R.id.iv_case_right);
        mIvCaseLeft.setColorFilter(Color.BLACK);
        mIvCaseRight.setColorFilter(Color.BLACK);
        mWvCaseDetail = findViewById(R.id.wv_case_detail);
        mCtlCaseTile = findViewById(R.id.ctl_case_tile);
        textView6 = findViewById(R.id.textView6);
        mIvCaseShare.setOnClickListener(this);
        mBlAppbar = findViewById(R.id.bl_appbar);
        mToolbar = findViewById(R.id.toolbar);

        mCbCaseCollect = findViewById(R.id.cb_case_collect);
        mBtnCaseOk = findViewById(R.id.btn_case_ok);

        mBtnCaseOk.setOnClickListener(this);
        mCbCaseCollect.setOnClickListener(this);

        mToolbar.setNavigationOnClickListener(v -> onBackPressed());

        // number is the collapsed fraction of the app bar. With a scroll range of 500, an offset
        // of -300 gives 0.6, which is not above 0.6, so the icons stay white and light mode stays
        // off; -350 gives 0.7 and switches to the dark arrow, a black share icon and light mode.
        mBlAppbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                //verticalOffset为负，所以Math.abs一下铺底
                float number = Math.abs(verticalOffset * 1.0f) / appBarLayout.getTotalScrollRange();
                if (number > 0.6) {
                    mToolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_ios_24px);
                    mIvCaseShare.setColorFilter(Color.BLACK);
                    setLightModeEnable(true);
                } else {
                    mToolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_white_ios_24px);
                    mIvCaseShare.setColorFilter(Color.WHITE);
                    setLightModeEnable(false);
                }

                //完全折叠
                if (number == 1f) {
                    mCtlCaseTile.setTitle("");
                } else {
                    mCtlCaseTile.setTitle("");
                }
            }
        });
        // Returning true for ACTION_MOVE consumes move events, so the WebView does not handle
        // drags itself; every other action returns false and reaches the WebView as usual, so taps
        // still work.
        mWvCaseDetail.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean isMove = false;
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    isMove = true;
                }
                return isMove;
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Autoplay runs only while the activity is visible; onStop pauses it again.
        mBannerCase.startAutoPlay();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mBannerCase.stopAutoPlay();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_case_collect:
                // The click has already flipped the checkbox, so a logged-out user gets it flipped
                // back before being sent to LoginActivity, and no request is made.
                if (!ReactiveUser.exists().blockingGet()) {
                    mCbCaseCollect.setChecked(!mCbCaseCollect.isChecked());
                    LoginActivity.start(this, 1);
                    return;
                }
                // The checkbox already shows its new state. Checked means collect, unchecked means
                // remove. A failed request toggles it back.
                if (mCbCaseCollect.isChecked()) {
                    showLoading();
                    ApiProvider.getProductApi().collectProduct(mCaseId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseSingleObserver<String>(this) {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    super.onSubscribe(d);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    mCbCaseCollect.toggle();
                                }

                                @Override
                                public void onSuccess(String s) {
                                    super.onSuccess(s);

                                    Toaster.show("收藏成功");
                                    // Posted on the RxBus only after the server accepts the
                                    // request, carrying the case id with true here and false for a
                                    // removal.
                                    RxBus.post(new CollectProductEvent(
                                            mCaseId,
                                            true));
                                }
                            });
                } else {
                    showLoading();
                    ApiProvider.getProductApi().deleteCollectProduct(mCaseId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseSingleObserver<String>(this) {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    super.onSubscribe(d);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    mCbCaseCollect.toggle();
                                }

                                @Override
                                public void onSuccess(String s) {
                                    super.onSuccess(s);
                                    Toaster.show("已取消收藏");
                                    RxBus.post(new CollectProductEvent(mCaseId, false));
                                }
                            });

                }
                break;
            case R.id.btn_case_shop:
                // companyId is still 0 if the product fetch has not succeeded.
                StoreDetailActivity.start(this, companyId);
                break;
            case R.id.btn_case_ok:
                // busProductVo is null until the fetch succeeds, and CaseOrderActivity reads
                // fields from it straight away, so a tap before that does nothing.
                if (busProductVo != null) {
                    CaseOrderActivity.start(this, busProductVo);
                }
                break;
            case R.id.iv_case_share:
                try {
                    // Shares a fixed download link as plain text through the system chooser;
                    // nothing about this product goes into the message.
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, "https://www.app-download.example/download/");
                    startActivity(Intent.createChooser(intent, null));
                } catch (Exception e) {

                }
                break;
        }
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        mWvCaseDetail.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        mWvCaseDetail.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }

        });

        mWvCaseDetail.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // onPageFinished runs after the detail HTML has loaded, so the image script can
                // find the img elements; it is also what ends the loading layout started in
                // initData.
                setupImg();
                getStatusLayoutManager().showSuccessLayout();
            }
        });

        WebSettings settings = mWvCaseDetail.getSettings();
        // JavaScript has to be on for the script that setupImg injects through loadUrl.
        settings.setJavaScriptEnabled(true);
        // Pinch zoom works through the built-in controls while the on-screen zoom buttons stay
        // hidden.
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setBlockNetworkImage(false);
        settings.setLoadWithOverviewMode(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDomStorageEnabled(true);

        // setMixedContentMode exists only from Lollipop on, hence the version check; ALWAYS_ALLOW
        // lets the page load http resources even when its base URL is https.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }


    private void setupImg() {
        // The script caps every img at the WebView width and sets its height to auto so the aspect
        // ratio is kept; images added to the page after this runs are not touched.
        mWvCaseDetail.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{var img = objs[i];       " +
                "img.style.maxWidth = '100%'; img.style.height = 'auto';  " +
                "}" +
                "})()");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's own history, e.g. after a link inside the detail
        // was followed; only when there is none does the activity handle the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWvCaseDetail.canGoBack()) {
            mWvCaseDetail.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy; the WebView must not be used after this call.
        mWvCaseDetail.destroy();
    }
}
