/*
 * Drives the WeChat pay flow through one shared helper. getInstance stores the pay data and
 * context in static fields and creates the helper once; its constructor reads those fields to
 * build the IWXAPI and register the app id. Callers check isWXAppInstalled, set a callback and
 * call registerPayReceiver, then onWechatPay sends the PayReq. WXPayEntryActivity broadcasts the
 * result on WECHATPAY, and PayResultReceiver turns it into a Message for handler, which calls the
 * callback on the handler's thread. Later getInstance calls overwrite the static fields but keep
 * the first IWXAPI and its app id.
 */
package com.zalsalin.beforemarriage.wxapi;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.zalsalin.beforemarriage.entity.CreateWechatPayResVo;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付
 */
public class WechatHelper {
    private static Context mContext;
    private static CreateWechatPayResVo res;
    /**
     * Message.what tag that handler checks, so other messages are ignored.
     */
    private static final int WECHATPAY_RESULT = 120;
    /**
     * Broadcast action that WXPayEntryActivity sends on; the sender and the receiver filter must
     * use the same string.
     */
    public static final String WECHATPAY = "com.ysrlin.appshaohe.wxapi.WechatHelper";
    private IWXAPI wxApi = null;

    private WechatPayResultCallBack callBack;   //微信支付结果回调接口

    private static volatile WechatHelper helper = null;

    /**
     * The statics are assigned before the null check, so each call replaces res and mContext even
     * when the existing helper is returned.
     */
    public static WechatHelper getInstance(CreateWechatPayResVo resVo, Context context) {
        res = resVo;
        mContext = context;
        if (helper == null) {
            // Double-checked locking on the volatile field, so only one instance is built across
            // threads.
            synchronized (WechatHelper.class) {
                if (helper == null) {
                    helper = new WechatHelper();
                }
            }
        }
        return helper;
    }

    private PayResultReceiver receiver;

    public WechatHelper() {
        // Depends on the static res and mContext, so res must already be set, normally by
        // getInstance, before this runs.
        wxApi = WXAPIFactory.createWXAPI(mContext, res.getAppid(), false);      //第二个参数是指你应用在微信开放平台上的AppId
        registerApp();
    }

    //将该应用注册到微信里
    public void registerApp() {
        wxApi.registerApp(res.getAppid());
    }

    /**
     * 判断手机是否安装微信，且微信版本支持支付
     */
    public boolean isWXAppInstalled() {
        if (wxApi.isWXAppInstalled()) {
            // Returns true only if WeChat is installed and its API level is at least
            // PAY_SUPPORTED_SDK_INT.
            return wxApi.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
        }
        return false;
    }

    /**
     * 设置微信支付支付回调接口
     */
    public void setWechatPayListener(WechatPayResultCallBack callback) {
        callBack = callback;
    }

    /**
     * 注册监听支付结果Receiver
     */
    public void registerPayReceiver(Context context) {
        try {
            IntentFilter filter = new IntentFilter(WECHATPAY);
            // Each call replaces the field, and destroyPayReceiver unregisters only the receiver
            // currently held here.
            receiver = new PayResultReceiver();
            // RECEIVER_NOT_EXPORTED keeps other apps from delivering to it, which fits the
            // package-scoped broadcast from WXPayEntryActivity.
            ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注销监听支付结果Receiver
     */
    public void destroyPayReceiver(Context context) {
        try {
            if (receiver != null) {
                // The context must be the one used to register. Exceptions from unregistering,
                // such as a receiver that is not registered, are caught and only printed.
                context.unregisterReceiver(receiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发起微信支付
     */
    public void onWechatPay(CreateWechatPayResVo wechatPayResVo) {
        //微信支付
        PayReq request = new PayReq();
        request.appId = wechatPayResVo.getAppid();       //应用AppId
        request.partnerId = wechatPayResVo.getPartnerid();   //微信支付分配的商户号
        request.prepayId = wechatPayResVo.getPrepayid();     //微信返回的支付交易会话ID
        request.nonceStr = wechatPayResVo.getNonceStr();     //随机字符串
        request.timeStamp = wechatPayResVo.getTimeStamp();   //时间戳
        // WeChat requires this fixed value rather than one from the server response.
        request.packageValue = "Sign=WXPay";      //固定值Sign=WXPay
        request.sign = wechatPayResVo.getSign();     //签名
        request.extData = "app data"; // optional
        // sendReq returns false when the request could not be sent, and then no result broadcast
        // follows.
        Log.e("发起微信支付", "onWechatPay: " + wxApi.sendReq(request));

    }

    //微信支付回调接口
    public interface WechatPayResultCallBack {
        void onWechatResult(boolean isSuce, String msg);
    }

    //广播，监听支付结果
    public class PayResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing code extra defaults to 0, which the handler treats as success.
            int code = intent.getIntExtra("code", 0);
            String resultStr = intent.getStringExtra("resultStr");
            Message msg = new Message();
            msg.arg1 = code;
            msg.obj = resultStr;
            msg.what = WECHATPAY_RESULT;
            // Sending the result through handler moves the callback onto handler's looper thread.
            handler.sendMessage(msg);
        }
    }

    /**
     * The no-arg Handler binds to the looper of the thread that creates the helper, so callbacks
     * arrive on that thread.
     */
    @SuppressLint("HandlerLeak")
    Handler handler=new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==WECHATPAY_RESULT){
                int code = msg.arg1;
                if (callBack!=null){
                    // If no callback is set the result is dropped. Code 0 maps to true and any
                    // other code to false, for example 1 gives false.
                    if (code==0){
                        callBack.onWechatResult(true,(String)msg.obj);
                    }else {
                        callBack.onWechatResult(false,(String)msg.obj);
                    }
                }
            }
        }
    };
}
