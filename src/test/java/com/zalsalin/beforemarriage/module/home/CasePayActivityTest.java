/*
 * Tests the pay screen for orders placed directly through the order API. It covers Alipay not
 * answering paid, WeChat's request and the answers that come back from it, and Alipay answering
 * paid along the whole chain from the detail page to the success screen and back home. PaidPayTask
 * replaces PayTask.payV2 only in the test that lists it in @Config. It keeps the order string it
 * was given so that test can find the order number in it. WeChat answers are fed in by
 * wechatAnswers, which starts WXPayEntryActivity the way the SDK does. lastBroadcast then reads
 * the newest broadcast and checks that it carries the WeChat pay action.
 */
package com.zalsalin.beforemarriage.module.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zalsalin.beforemarriage.OrderCase;
import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.module.HomeActivity;
import com.zalsalin.beforemarriage.net.ApiProvider;
import com.zalsalin.beforemarriage.wxapi.WXPayEntryActivity;
import com.zalsalin.beforemarriage.wxapi.WechatHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CasePayActivityTest extends OrderCase {

    /** The one exception of the rules: in this test alone Alipay answers paid. */
    @Implements(PayTask.class)
    public static class PaidPayTask {
        /**
         * Static because Robolectric, not the test, creates the shadow instance. Each payV2 call
         * overwrites it.
         */
        static String orderInfo;

        @Implementation
        public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
            PaidPayTask.orderInfo = orderInfo;
            Map<String, String> result = new HashMap<>();
            // The map carries only resultStatus. The paid test shows that the screen turns this
            // value into the success screen.
            result.put("resultStatus", "9000");
            return result;
        }
    }

    /**
     * Starts the pay screen as the order form would: the order number under "order_pay" and the
     * amount as the string "1000.00", the price of product 1 here.
     */
    private CasePayActivity pay(String orderNo) {
        return start(CasePayActivity.class, new Intent(context, CasePayActivity.class)
                .putExtra("order_pay", orderNo).putExtra("money", "1000.00"));
    }

    /**
     * Taps pay and waits until the newest dialog has closed, meaning the pay call has returned.
     * This relies on some dialog existing, since getLatestDialog is otherwise null.
     */
    private static void payAndWait(CasePayActivity pay) {
        pay.findViewById(R.id.btn_pay).performClick();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** J20, Alipay: the stand-in answers unpaid, so the user stays on the pay screen and the order stays unpaid. */
    @Test
    public void alipayUnpaidStaysOnPayScreen() throws Exception {
        newUser();
        // The order is placed through the API instead of the screens, so the test starts right at
        // the pay screen with a real order number.
        String orderNo = ApiProvider.getOrderApi().placeOrderUsingPOST(1L, null, "").blockingGet().getOrderNo();
        CasePayActivity pay = pay(orderNo);
        payAndWait(pay);
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertFalse(pay.isFinishing());
        // Reading the order back from the server shows that no payment was recorded, not just that
        // the screen stayed put.
        assertEquals(0, order(orderNo).getOrderStatus());
    }

    /**
     * J20, WeChat: the server's parameters go to the SDK (which, with no WeChat here, refuses as on such a phone);
     * WeChat's answer comes back through WXPayEntryActivity, which broadcasts it; only a success opens the success screen.
     */
    @Test
    public void wechatPayResultOpensSuccessScreen() throws Exception {
        newUser();
        String orderNo = ApiProvider.getOrderApi().placeOrderUsingPOST(1L, null, "").blockingGet().getOrderNo();
        CasePayActivity pay = pay(orderNo);
        pay.findViewById(R.id.rb_wechatpay).performClick();
        assertEquals("微信支付 ¥1000.00", text(pay.getWindow().getDecorView(), R.id.btn_pay));
        payAndWait(pay);
        // The SDK logs this line under its own tag when it cannot hand the request to WeChat,
        // which shows the request did reach the SDK.
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .anyMatch(log -> log.msg.equals("sendReq failed for wechat app signature check failed")));

        // errCode -2 comes back as code 1 with resultStr 用户取消, and nothing is started from the pay
        // screen.
        wechatAnswers(-2);
        Intent cast = lastBroadcast();
        assertEquals(1, cast.getIntExtra("code", -1));
        assertEquals("用户取消", cast.getStringExtra("resultStr"));
        assertNull(shadowOf(pay).getNextStartedActivity());

        // errCode 0 is broadcast as code 0, and the pay screen then opens CaseSuccessActivity.
        wechatAnswers(0);
        assertEquals(0, lastBroadcast().getIntExtra("code", -1));
        follow(pay, CaseSuccessActivity.class);
    }

    /** Starts WXPayEntryActivity with a pay result the way WeChat does, through the SDK's own channel. */
    private void wechatAnswers(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        // The response is packed into a Bundle the way the SDK packs it, with the token key its
        // channel expects.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = context.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=wx0000000000000000";
        args.bundle = bundle;
        // The assertion fails if the SDK refuses to send the message.
        assertTrue(MMessageActV2.send(context, args));
        // The SDK starts the activity from the application context, so the intent is taken from
        // the application's shadow, and the activity is then built from it by hand.
        Intent started = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // WXPayEntryActivity must finish right after handing the result on.
        assertTrue(start(WXPayEntryActivity.class, started).isFinishing());
        // Idling the main looper delivers the broadcast to the pay screen before the test checks
        // what it received or started.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private Intent lastBroadcast() {
        // Returns the most recent broadcast sent through the application. With none sent, get(-1)
        // throws.
        List<Intent> casts = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent last = casts.get(casts.size() - 1);
        assertEquals(WechatHelper.WECHATPAY, last.getAction());
        return last;
    }

    /**
     * J20, paid: Home → CaseDetails → CaseOrder (closes itself) → CasePay → CaseSuccess; 完成 closes the pay
     * screens and the product page and leaves the user on the home screen.
     */
    @Test
    @Config(shadows = PaidPayTask.class)
    public void alipayPaidOpensSuccessAndDoneReturnsHome() throws Exception {
        newUser();
        HomeActivity home = start(HomeActivity.class, null);
        CaseDetailsActivity details = start(CaseDetailsActivity.class,
                new Intent(context, CaseDetailsActivity.class).putExtra("case_id", "1"));
        waitUntil(() -> text(details.getWindow().getDecorView(), R.id.tv_case_title).length() > 0);
        details.findViewById(R.id.btn_case_ok).performClick();
        // The order form is built with a controller rather than start so that it can be destroyed
        // after it finishes.
        ActivityController<CaseOrderActivity> form = Robolectric.buildActivity(CaseOrderActivity.class,
                shadowOf(details).getNextStartedActivity()).setup();
        form.get().findViewById(R.id.tv_order_submit).performClick();
        // Submitting places the order, and the form finishes itself once it has started the pay
        // screen.
        waitUntil(() -> form.get().isFinishing());
        CasePayActivity pay = follow(form.get(), CasePayActivity.class);
        form.destroy(); // as the system does with a finished activity
        payAndWait(pay);
        // The order string is URL-encoded, and %22%3A%22 encodes ":" between out_trade_no and its
        // value. This ties the Alipay request to the order number the pay screen was given.
        assertTrue(PaidPayTask.orderInfo.contains("out_trade_no%22%3A%22" + pay.getIntent().getStringExtra("order_pay")));

        CaseSuccessActivity success = follow(pay, CaseSuccessActivity.class);
        success.findViewById(R.id.btn_pay_complete).performClick();
        // 完成 must finish the success screen, the pay screen and the detail page, while
        // HomeActivity, started first, stays.
        assertTrue(success.isFinishing() && pay.isFinishing() && details.isFinishing());
        assertFalse(home.isFinishing());
    }
}
