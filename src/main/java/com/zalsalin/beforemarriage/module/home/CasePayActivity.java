/*
 * Lets the user pay for an order, identified by the order number and amount passed in through
 * start, with either Alipay or WeChat Pay. The radio buttons pick the channel and relabel the pay
 * button, and onClick sends the click to alipay or wechatPay. Alipay is handled here from start to
 * finish: the server supplies order info, the SDK call runs off the main thread, and a "9000"
 * status leads to aliSuccess. WeChat only hands a request to the WeChat app. Its completion comes
 * back as a WechatPaySuccess event on RxBus, which onCreate subscribes to and which leads to
 * wechatSuccess.
 */
package com.zalsalin.beforemarriage.module.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;

import com.alipay.sdk.app.PayTask;
import com.google.android.material.button.MaterialButton;
import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.base.BaseObserver;
import com.zalsalin.beforemarriage.base.ToolbarActivity;
import com.zalsalin.beforemarriage.common.RxBus;
import com.zalsalin.beforemarriage.entity.CreateWechatPayResVo;
import com.zalsalin.beforemarriage.entity.PayResult;
import com.zalsalin.beforemarriage.event.OrderPayEvent;
import com.zalsalin.beforemarriage.event.WechatPaySuccess;
import com.zalsalin.beforemarriage.net.ApiProvider;
import com.zalsalin.beforemarriage.net.ErrorHandlers;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

public class CasePayActivity extends ToolbarActivity implements View.OnClickListener {

    /**
     * Intent extra keys written by start and read back in initView, so both sides must use these
     * same constants.
     */
    private static final String PAYORDER = "order_pay";
    private static final String MONEY = "money";


    private RadioButton mRbAlipay;
    private RadioButton mRbWechatpay;
    private RadioGroup mRgPay;
    private MaterialButton mBtnPay;
    private String orderNo;
    private String money;
    private IWXAPI api;

    /**
     * The money string is never parsed or formatted, only shown as-is in the pay button text.
     */
    public static void start(Context context, @NonNull String orderNo, String money) {
        Intent intent = new Intent(context, CasePayActivity.class);
        intent.putExtra(PAYORDER, orderNo);
        intent.putExtra(MONEY, money);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_pay);
        initView();
        setTitle("支付方式");

        // The subscription lasts until the activity is destroyed, so a WeChat success event posted
        // while this screen is alive always leads to wechatSuccess. This class never posts
        // WechatPaySuccess itself.
        RxBus.flowable(WechatPaySuccess.class)
                .as(untilDestroyScope())
                .subscribe(new Consumer<WechatPaySuccess>() {
                    @Override
                    public void accept(WechatPaySuccess wechatPaySuccess) throws Exception {
                        wechatSuccess();
                    }
                });
    }


    private void initView() {
        mRbAlipay = (RadioButton) findViewById(R.id.rb_alipay);
        mRbWechatpay = (RadioButton) findViewById(R.id.rb_wechatpay);
        mRgPay = (RadioGroup) findViewById(R.id.rg_pay);
        mBtnPay = (MaterialButton) findViewById(R.id.btn_pay);
        mBtnPay.setOnClickListener(this);
        Intent intent = getIntent();
        orderNo = intent.getStringExtra(PAYORDER);
        money = intent.getStringExtra(MONEY);
        // Called once here because the checked-change listener below only fires on later changes.
        // One listener on mRbAlipay is enough: in a RadioGroup, checking the WeChat button
        // unchecks Alipay, which fires it too.
        refreshMoney();
        mRbAlipay.setOnCheckedChangeListener((buttonView, isChecked) -> refreshMoney());
    }

    /**
     * For example, money "99.00" with Alipay checked gives "支付宝支付 ¥99.00". A missing extra gives
     * "¥null", because Java string concatenation prints null as text.
     */
    private void refreshMoney() {
        if (mRbAlipay.isChecked()) {
            mBtnPay.setText("支付宝支付 ¥" + money);
        } else {
            mBtnPay.setText("微信支付 ¥" + money);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay:
                // Any state where Alipay is not checked, including neither button checked, goes to
                // WeChat Pay.
                if (mRbAlipay.isChecked()) {
                    alipay();
                } else {
                    wechatPay();
                }
                break;
        }
    }

    /**
     * The server call for this order number yields an order info string, and flatMapSingle feeds
     * it to the SDK's payV2. Because of subscribeOn(io), that blocking SDK call runs on a
     * background thread. PayResult wraps the returned map, and only the subscriber runs on the
     * main thread.
     */
    private void alipay() {
        showLoading("加载中");
        ApiProvider.getOrderApi().alipay(orderNo)
                .flatMapSingle(orderInfo ->
                        Single.fromCallable(() -> {
                            PayTask alipay = new PayTask(CasePayActivity.this);
                            return alipay.payV2(orderInfo, true);
                        }))
                .map(PayResult::new)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(untilDestroyScope())
                .subscribe(payResult -> {
                    hideLoading();
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // "9000" is the only status that leads to success. Every other status only hides
                    // the loading indicator, so the user stays on this screen; an error is also shown.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        aliSuccess();
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        if (TextUtils.equals(resultStatus, "8000")) {

                        } else {
                            // 其他值就可以判断为支付失败
                            if (TextUtils.equals(resultStatus, "4000")) {

                            } else if (TextUtils.equals(resultStatus, "5000")) {

                            } else if (TextUtils.equals(resultStatus, "6001")) {

                            } else if (TextUtils.equals(resultStatus, "6002")) {

                            } else if (TextUtils.equals(resultStatus, "6004")) {

                            } else {

                            }
                        }
                    }

                }, e -> {
                    hideLoading();
                    ErrorHandlers.handlerError(this, e);
                });
    }

    /**
     * The server returns the payment parameters, which are copied field by field into a PayReq.
     * The WXAPI is created and registered with the returned appid before sendReq, and each call
     * replaces the api field. Nothing here waits for the payment result, which comes back as the
     * RxBus event handled in onCreate.
     */
    private void wechatPay() {
        showLoading("加载中");
        ApiProvider.getOrderApi().wechatPay(orderNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<CreateWechatPayResVo>(this) {
                    @Override
                    public void onNext(CreateWechatPayResVo createWechatPayResVo) {
                        Timber.d(createWechatPayResVo.toString());
                        PayReq request = new PayReq();
                        api = WXAPIFactory.createWXAPI(getContext(), createWechatPayResVo.appid);
                        api.registerApp(createWechatPayResVo.appid);
                        request.appId = createWechatPayResVo.getAppid();
                        request.partnerId = createWechatPayResVo.getPartnerid();
                        request.prepayId = createWechatPayResVo.getPrepayid();
                        request.nonceStr = createWechatPayResVo.getNonceStr();
                        request.timeStamp = createWechatPayResVo.getTimeStamp();
                        request.packageValue = createWechatPayResVo.getPackageValue();
                        request.sign = createWechatPayResVo.getSign();
                        request.extData = "app data";
                        api.sendReq(request);
                    }
                });
    }


    /**
     * Both success paths open the success screen and broadcast the paid order number. This
     * activity is not finished here.
     */
    private void wechatSuccess() {
        CaseSuccessActivity.start(this);
        RxBus.post(new OrderPayEvent(orderNo));
    }

    private void aliSuccess() {
        CaseSuccessActivity.start(this);
        RxBus.post(new OrderPayEvent(orderNo));
    }
}
