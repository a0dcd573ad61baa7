/*
 * Lets the user request a refund for one order. onCreate() binds the views, reads the order number
 * from the Intent and loads the order detail, switching the status layout between loading, content
 * and error. The submit button checks that a reason was typed and sends it with the order number.
 * On success it posts an OrderRefundEvent so open order lists can update that row, then closes the
 * screen.
 */
package com.zalsalin.beforemarriage.module.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;
import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.base.ToolbarActivity;
import com.zalsalin.beforemarriage.common.RxBus;
import com.zalsalin.beforemarriage.entity.BusOrderVo;
import com.zalsalin.beforemarriage.event.OrderRefundEvent;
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

public class OrderRefundActivity extends ToolbarActivity {

    /**
     * Extra holding the order number, which is read into orderNo.
     */
    private static final String KEY_ID = "id";

    public static void start(Context context, String id) {
        Intent intent = new Intent(context, OrderRefundActivity.class);
        intent.putExtra(KEY_ID, id);
        context.startActivity(intent);
    }

    private ImageView ivOrderCommodityImage;

    private TextView tvOrderCommodityName;

    private TextView tvOrderCommodityPrice;

    private ImageView ivOrderStoreLogo;

    private TextView tvOrderStoreName;

    private TextView tvOrderStorePhone;

    private TextView tvOrderCode;

    private TextView tvOrderCreateTime;

    private TextView tvOrderPayTime;

    private EditText etRefundReason;

    private String orderNo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_refund);
        // Set up before loadData(), which drives the status layout manager to show loading,
        // content or error around this region.
        setStatusContent(R.id.status_content);
        initView();
        Intent intent = getIntent();
        // initView() runs first so showData() never sees null views; orderNo is needed by both the
        // detail load and submit().
        orderNo = intent.getStringExtra(KEY_ID);
        loadData();
    }

    private void loadData() {
        // Fetches on the io scheduler and delivers on the main thread, since the callbacks touch
        // views; the subscription is dropped when the activity is destroyed.
        ApiProvider.getOrderApi().getOrderDetailUsingGET(orderNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(untilDestroyScope())
                .subscribe(new SingleObserver<BusOrderVo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getStatusLayoutManager().showLoadingLayout();
                    }

                    @Override
                    public void onSuccess(BusOrderVo body) {
                        getStatusLayoutManager().showSuccessLayout();
                        showData(body);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getStatusLayoutManager().showErrorLayout();
                        ErrorHandlers.handlerError(OrderRefundActivity.this, e);
                    }
                });
    }

    private void showData(BusOrderVo body) {
        tvOrderCode.setText(String.format("订单编号：%s", body.getOrderNo()));
        tvOrderCommodityName.setText(body.getProductName());
        ImageLoader.load(body.getProductLogo(), ivOrderCommodityImage);
        // The price line is a booking-price label followed by the currency sign and the formatted
        // amount, both in red at 1.16 times size.
        tvOrderCommodityPrice.setText(new SpannableStringSimplify("预订价 ")
                .appendWithColorScale("¥", 0xFFEE0000, 1.16F)
                .appendWithColorScale(StringFormatUtils.formatMoney(body.getOrderPrice()), 0xFFEE0000, 1.16F)
        );
        ImageLoader.load(body.getCompanyLogo(), ivOrderStoreLogo);
        tvOrderStoreName.setText(body.getCompanyName());
        tvOrderStorePhone.setText(body.getCompanyTels());
        // Keeps only the first 16 characters of the placed and paid times, so both strings must be
        // at least that long or substring() throws.
        tvOrderCreateTime.setText(String.format("下单时间：%s", body.getOrderPlaceTime().substring(0, 16)));
        tvOrderPayTime.setText(String.format("付款时间：%s", body.getOrderPayTime().substring(0, 16)));
    }

    private void initView() {
        ivOrderCommodityImage = findViewById(R.id.iv_order_commodity_image);
        tvOrderCommodityName = findViewById(R.id.tv_order_commodity_name);
        tvOrderCommodityPrice = findViewById(R.id.tv_order_commodity_price);
        ivOrderStoreLogo = findViewById(R.id.iv_order_store_logo);
        tvOrderStoreName = findViewById(R.id.tv_order_store_name);
        tvOrderStorePhone = findViewById(R.id.tv_order_store_phone);
        tvOrderCode = findViewById(R.id.tv_order_code);
        tvOrderCreateTime = findViewById(R.id.tv_order_create_time);
        tvOrderPayTime = findViewById(R.id.tv_order_pay_time);
        etRefundReason = findViewById(R.id.et_refund_reason);
        MaterialButton btnRefundSubmit = findViewById(R.id.btn_refund_submit);
        // Clicks go straight to submit(), which does its own validation before any request.
        btnRefundSubmit.setOnClickListener(v -> submit());
    }

    private void submit() {
        // Whitespace-only input trims to empty and is rejected with a prompt asking for a refund
        // reason, so no request is sent.
        String reason = etRefundReason.getText().toString().trim();
        if (TextUtils.isEmpty(reason)) {
            Toaster.show("请输入退款原因");
            return;
        }
        ApiProvider.getOrderApi().submitRefundMoneyUsingPUT(orderNo, reason)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(untilDestroyScope())
                .subscribe(new SingleObserver<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // A submitting progress indicator stays up for the whole duration of the
                        // call.
                        showLoading("提交中");
                    }

                    @Override
                    public void onSuccess(Object s) {
                        Toaster.show("提交成功");
                        // OrderListFragment instances listening on the bus mark the matching
                        // loaded order with status 80, then redraw or drop it.
                        RxBus.post(new OrderRefundEvent(orderNo));
                        // Loading is not hidden on success because the activity closes right away.
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the loading is hidden and the screen stays open, so the
                        // reason can be submitted again.
                        hideLoading();
                        ErrorHandlers.handlerError(OrderRefundActivity.this, e);
                    }
                });
    }
}
