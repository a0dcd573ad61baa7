/*
 * Shows an order's product and store summary and submits the user's text and star rating as its
 * evaluation. onCreate binds the views, reads the order number from the Intent and calls loadData,
 * whose result goes to showData for display only. submit sends the evaluation and, on success,
 * posts EvaluateOrderEvent so an open order detail screen for the same number updates itself, then
 * closes this screen.
 */
package com.zalsalin.beforemarriage.module.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;
import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.base.ToolbarActivity;
import com.zalsalin.beforemarriage.common.RxBus;
import com.zalsalin.beforemarriage.entity.BusOrderVo;
import com.zalsalin.beforemarriage.event.EvaluateOrderEvent;
import com.zalsalin.beforemarriage.glide.ImageLoader;
import com.zalsalin.beforemarriage.net.ApiProvider;
import com.zalsalin.beforemarriage.net.ErrorHandlers;
import com.zalsalin.beforemarriage.util.SpannableStringSimplify;
import com.zalsalin.beforemarriage.util.StringFormatUtils;
import com.zalsalin.beforemarriage.util.Toaster;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class OrderEvaluateActivity extends ToolbarActivity {
    /**
     * Extra key for the order number; start writes it and onCreate reads it.
     */
    private static final String KEY_ID = "id";

    private String orderNo;

    /**
     * 启动订单评论界面
     */
    public static void start(Context context, String orderNo) {
        Intent intent = new Intent(context, OrderEvaluateActivity.class);
        intent.putExtra(KEY_ID, orderNo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_evaluate);
        setStatusContent(R.id.status_content);
        // initView comes after setContentView because it finds views in that layout, and before
        // loadData, whose result writes into those views.
        initView();

        orderNo = getIntent().getStringExtra(KEY_ID);

        loadData();
    }

    /**
     * Same detail request as the order detail screen; the order is displayed but not kept, because
     * submit needs only orderNo.
     */
    private void loadData() {
        ApiProvider.getOrderApi()
                .getOrderDetailUsingGET(orderNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(untilDestroyScope())
                .subscribe(new SingleObserver<BusOrderVo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getStatusLayoutManager().showLoadingLayout();
                    }

                    @Override
                    public void onSuccess(BusOrderVo busOrderVo) {
                        getStatusLayoutManager().showSuccessLayout();
                        showData(busOrderVo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getStatusLayoutManager().showErrorLayout();
                        ErrorHandlers.handlerError(OrderEvaluateActivity.this, e);
                    }
                });
    }

    private void showData(BusOrderVo order) {
        tvOrderCommodityName.setText(order.getProductName());
        ImageLoader.load(order.getProductLogo(), ivOrderCommodityImage);
        // Price line: "预订价 " followed by a red ¥ sign and amount, both scaled by 1.16.
        tvOrderCommodityPrice.setText(new SpannableStringSimplify("预订价 ")
                .appendWithColorScale("¥", 0xffee0000, 1.16f)
                .appendWithColorScale(StringFormatUtils.formatMoney(order.getOrderPrice()), 0xffee0000, 1.16f));

        ImageLoader.load(order.getCompanyLogo(), ivOrderStoreLogo);
        tvOrderStoreName.setText(order.getCompanyName());
        tvOrderStorePhone.setText(order.getCompanyTels());
    }

    private void initView() {
        ivOrderCommodityImage = findViewById(R.id.iv_order_commodity_image);
        tvOrderCommodityName = findViewById(R.id.tv_order_commodity_name);
        tvOrderCommodityPrice = findViewById(R.id.tv_order_commodity_price);
        ivOrderStoreLogo = findViewById(R.id.iv_order_store_logo);
        tvOrderStoreName = findViewById(R.id.tv_order_store_name);
        tvOrderStorePhone = findViewById(R.id.tv_order_store_phone);

        etEvaluateContent = findViewById(R.id.et_evaluate_content);
        ratingOrder = findViewById(R.id.rating_order);

        MaterialButton btnEvaluateSubmit = findViewById(R.id.btn_evaluate_submit);
        // Submit works as soon as the view is bound, even before the order detail has loaded,
        // since it only uses orderNo.
        btnEvaluateSubmit.setOnClickListener(v -> submit());


    }

    private void submit() {
        // The content is trimmed, so text made only of spaces goes out as an empty string; the
        // rating is sent as the RatingBar's float value.
        String content = etEvaluateContent.getText().toString().trim();
        ApiProvider.getOrderApi()
                .evaluateOrder(orderNo, content, ratingOrder.getRating())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(untilDestroyScope())
                .subscribe(new SingleObserver<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoading("提交中");
                    }

                    @Override
                    public void onSuccess(Object object) {
                        Toaster.show("提交成功");
                        // The event carries orderNo; OrderDetailActivity filters on it and marks
                        // the order as commented with status 4.
                        RxBus.post(new EvaluateOrderEvent(orderNo));
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the loading dialog is dismissed and the screen stays open, so
                        // the user can submit again.
                        hideLoading();
                        ErrorHandlers.handlerError(OrderEvaluateActivity.this, e);
                    }
                });
    }

    private ImageView ivOrderCommodityImage;
    private TextView tvOrderCommodityName;
    private TextView tvOrderCommodityPrice;
    private ImageView ivOrderStoreLogo;
    private TextView tvOrderStoreName;
    private TextView tvOrderStorePhone;
    private EditText etEvaluateContent;
    private RatingBar ratingOrder;
}
