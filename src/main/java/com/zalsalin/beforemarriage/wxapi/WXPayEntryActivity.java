/*
 * Receives the WeChat SDK's answer to a pay request and passes it on inside the app. onCreate
 * builds the IWXAPI and hands it the launching intent, and onNewIntent reuses that same api for
 * later intents, so onResp fires in both cases. onResp maps the error code to a text label. For
 * pay responses it then broadcasts on WechatHelper.WECHATPAY, limited to this package, with code 0
 * on success and 1 otherwise, and closes the activity. On success it also posts WechatPaySuccess
 * on RxBus.
 */
package com.zalsalin.beforemarriage.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zalsalin.beforemarriage.common.AppConfigs;
import com.zalsalin.beforemarriage.common.RxBus;
import com.zalsalin.beforemarriage.event.WechatPaySuccess;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付回调Activity
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, AppConfigs.appid);
        // handleIntent parses the intent and calls back onReq or onResp on this handler.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls return it rather than the one that
        // first started the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // The label becomes the broadcast's resultStr. For example, ERR_USER_CANCEL yields "用户取消",
        // and any code not listed yields "其他错误".
        StringBuffer sb = new StringBuffer();
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                sb.append("成功");
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                sb.append("发送被拒绝");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                sb.append("用户取消");
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                sb.append("不支持的错误");
                break;
            default:
                sb.append("其他错误");
                break;
        }

        // Responses of any other type still get a label, but they are not broadcast and do not
        // finish the activity.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                Intent intent = new Intent();
                intent.setAction(WechatHelper.WECHATPAY);
                intent.setPackage(getPackageName());
                // PayResultReceiver reads code 0 as success.
                intent.putExtra("code", 0);
                intent.putExtra("resultStr", sb.toString());
                sendBroadcast(intent);
                finish();
                // finish() only schedules the close, so this post still runs after it.
                RxBus.post(new WechatPaySuccess());
            } else {
                Intent intent = new Intent();
                intent.setAction(WechatHelper.WECHATPAY);
                intent.setPackage(getPackageName());
                // Any non-zero code is reported to the callback as a failure.
                intent.putExtra("code", 1);
                intent.putExtra("resultStr", sb.toString());
                sendBroadcast(intent);
                finish();
            }
        }
    }

}
