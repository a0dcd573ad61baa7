/*
 * Covers ordering a product from its detail page. In the logged-out path the order form sends the
 * user on to login. In the logged-in path a coupon picked on MineCouponActivity lowers the total,
 * and each submit leads to a pay screen with the matching amount. The second test ends by reading
 * the user's orders from the API, so the amounts on screen are checked against what the server
 * stored. Both tests wait until the detail title has text before tapping 预订, since the button acts
 * on the loaded product.
 */
package com.zalsalin.beforemarriage.module.home;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.zalsalin.beforemarriage.OrderCase;
import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.entity.BusOrderVo;
import com.zalsalin.beforemarriage.module.launcher.LoginActivity;
import com.zalsalin.beforemarriage.module.user.MineCouponActivity;
import com.zalsalin.beforemarriage.net.ApiProvider;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CaseOrderActivityTest extends OrderCase {

    /** Ordering wants a session: a logged-out user's 预订 ends on the login screen (the server's 101). */
    @Test
    public void orderingLoggedOutAsksForLogin() {
        CaseDetailsActivity details = start(CaseDetailsActivity.class,
                new Intent(context, CaseDetailsActivity.class).putExtra("case_id", "1"));
        // tv_case_title gets text only when the product has come from the server, so the tap below
        // has a product to order.
        waitUntil(() -> text(details.getWindow().getDecorView(), R.id.tv_case_title).length() > 0);
        details.findViewById(R.id.btn_case_ok).performClick();
        CaseOrderActivity form = follow(details, CaseOrderActivity.class);
        // The form itself starts the login screen once its request is refused, so the wait is on
        // the form, not on the detail page.
        waitUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        follow(form, LoginActivity.class);
    }

    /** J19: a product's 预订 opens the order form; with a picked coupon the order costs less by it. */
    @Test
    public void placeOrderWithAndWithoutCoupon() throws Exception {
        newUser();
        ApiProvider.getCouponApi().addCoupon("1", "来源于App").blockingFirst(); // 200 off at the company of product 1
        CaseDetailsActivity details = start(CaseDetailsActivity.class,
                new Intent(context, CaseDetailsActivity.class).putExtra("case_id", "1"));
        waitUntil(() -> text(details.getWindow().getDecorView(), R.id.tv_case_title).length() > 0);

        details.findViewById(R.id.btn_case_ok).performClick();
        CaseOrderActivity form = follow(details, CaseOrderActivity.class);
        // Waiting for the placeholder text makes sure the coupon row is filled in before it is
        // tapped.
        waitUntil(() -> text(form.llCoupon, R.id.tv_coupon).equals("选择优惠券"));
        form.llCoupon.performClick();
        // The request intent is kept before follow consumes the started activity, because
        // receiveResult needs that same intent to route the result back to the form.
        Intent pick = shadowOf(form).peekNextStartedActivityForResult().intent;
        MineCouponActivity coupons = follow(form, MineCouponActivity.class);
        RecyclerView list = coupons.findViewById(R.id.rv_fragment_list);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        assertEquals("¥200.00", text(rowAt(list, 0), R.id.tv_mine_coupon_price));
        tap(list, rowAt(list, 0));
        assertEquals(Activity.RESULT_OK, shadowOf(coupons).getResultCode());
        // Robolectric does not pass results between activities by itself, so the coupon screen's
        // result code and intent are handed to the form by hand.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
        assertEquals("-¥200.00", text(form.llCoupon, R.id.tv_coupon));
        // Worked through: product 1 costs ¥1000.00, which the no-coupon order below pays, and the
        // coupon takes ¥200.00 off, giving ¥800.00.
        assertEquals("总计金额    ¥800.00", text(form.getWindow().getDecorView(), R.id.tv_order_money));

        form.findViewById(R.id.tv_order_submit).performClick();
        // Submitting places the order on the server first, so the pay screen is awaited rather
        // than read at once.
        waitUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        CasePayActivity pay = follow(form, CasePayActivity.class);
        assertEquals("支付宝支付 ¥800.00", text(pay.getWindow().getDecorView(), R.id.btn_pay));

        // A second 预订 from the same detail page opens a new form with no coupon chosen, so its
        // order keeps the full ¥1000.00.
        details.findViewById(R.id.btn_case_ok).performClick();
        CaseOrderActivity plain = follow(details, CaseOrderActivity.class);
        plain.findViewById(R.id.tv_order_submit).performClick();
        waitUntil(() -> shadowOf(plain).peekNextStartedActivity() != null);
        assertEquals("支付宝支付 ¥1000.00", text(follow(plain, CasePayActivity.class).getWindow().getDecorView(), R.id.btn_pay));

        // The prices are compared as a set of two-decimal strings, so the listing order does not
        // matter. setScale(2) without a rounding mode throws if a price has more than two
        // significant decimals.
        List<BusOrderVo> orders = ApiProvider.getOrderApi().getMyOrdersUsingGET(0, 1, 20).blockingGet();
        assertEquals(new HashSet<>(Arrays.asList("800.00", "1000.00")), orders.stream()
                .map(o -> o.getOrderPrice().setScale(2).toPlainString()).collect(Collectors.toSet()));
    }
}
