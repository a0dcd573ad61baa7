/*
 * Opens order details for seeded and newly placed orders, and checks what each order state shows
 * and where its rows lead. detail starts the screen with the order number as the id extra and
 * waits for the status text, which marks the order as loaded. The other tests reach the screen by
 * paying an order or from a row in the after-sale list.
 */
package com.zalsalin.beforemarriage.module.order;

import android.content.Intent;
import android.view.View;

import com.zalsalin.beforemarriage.OrderCase;
import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.module.home.CaseDetailsActivity;
import com.zalsalin.beforemarriage.module.home.CasePayActivity;
import com.zalsalin.beforemarriage.module.home.CasePayActivityTest;
import com.zalsalin.beforemarriage.module.home.StoreDetailActivity;
import com.zalsalin.beforemarriage.net.ApiProvider;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class OrderDetailActivityTest extends OrderCase {

    private OrderDetailActivity detail(String orderNo) {
        OrderDetailActivity detail = start(OrderDetailActivity.class,
                new Intent(context, OrderDetailActivity.class).putExtra("id", orderNo));
        // An empty status means the order has not arrived yet.
        waitUntil(() -> text(detail.getWindow().getDecorView(), R.id.tv_order_status).length() > 0);
        return detail;
    }

    /** J22, refunded: the refund amount and the refund time show in place of the order's times. */
    @Test
    public void refundedOrderShowsRefundTime() throws Exception {
        loginSeedUser();
        View root = detail("BM2025010100009").getWindow().getDecorView();
        assertEquals("退款时间：2025-01-05 16:00 已退款金额    ¥1000.00",
                shown(root, R.id.tv_order_create_time, R.id.tv_order_pay_time, R.id.tv_refund_money));
    }

    /** J20 from the detail: 去支付 → CasePayActivity; once paid, the detail shows the paid order's actions. */
    @Test
    @Config(shadows = CasePayActivityTest.PaidPayTask.class)
    public void paidFromDetailShowsPaidOrder() throws Exception {
        newUser();
        // A fresh order for the new user is placed through the order API, and its number feeds
        // detail.
        String orderNo = ApiProvider.getOrderApi().placeOrderUsingPOST(1L, null, "").blockingGet().getOrderNo();
        OrderDetailActivity detail = detail(orderNo);
        // For an unpaid order the third action is 去支付, which opens CasePayActivity.
        detail.findViewById(R.id.btn_order_action3).performClick();
        // The pay tap runs under the PaidPayTask shadow named in the Config annotation.
        follow(detail, CasePayActivity.class).findViewById(R.id.btn_pay).performClick();
        View root = detail.getWindow().getDecorView();
        // The detail updates itself after payment, and its actions turn into those of a paid
        // order.
        waitUntil(() -> shown(root, ACTIONS).equals("退款 评论 发圈"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_order_pay_time).getVisibility());
    }

    /** J22: an order row opens the order's detail; its product and store rows open their pages. */
    @Test
    public void detailShowsOrder() throws Exception {
        loginSeedUser();
        OrderListActivity lists = orderList("售后", 100);
        orderRow(loaded(lists), "BM2025011000008").performClick();
        OrderDetailActivity detail = follow(lists, OrderDetailActivity.class);
        View root = detail.getWindow().getDecorView();
        waitUntil(() -> text(root, R.id.tv_order_status).length() > 0);
        assertEquals("退款失败 订单编号：BM2025011000008 红山全包婚礼 预订价 ¥5000.00 红山婚礼会馆",
                shown(root, R.id.tv_order_status, R.id.tv_order_code, R.id.tv_order_commodity_name,
                        R.id.tv_order_commodity_price, R.id.tv_order_store_name));
        assertEquals("下单时间：2025-01-10 09:00 付款时间：2025-01-10 09:15 服务已开始，不符合退款条件",
                shown(root, R.id.tv_order_create_time, R.id.tv_order_pay_time, R.id.tv_order_refund_fail_reason));
        // A refund that failed leaves no actions, so the whole action bar is gone.
        assertEquals(View.GONE, root.findViewById(R.id.cl_actions).getVisibility());

        root.findViewById(R.id.cl_product).performClick();
        Intent product = shadowOf(detail).getNextStartedActivity();
        // The product row passes the case id as a string extra, 8 for this order.
        assertEquals(CaseDetailsActivity.class.getName() + " 8",
                product.getComponent().getClassName() + " " + product.getStringExtra("case_id"));
        root.findViewById(R.id.rl_circle_store_info).performClick();
        Intent store = shadowOf(detail).getNextStartedActivity();
        // The store row passes the store id as a long extra, 5 here; the default of 0 would mean
        // it was missing.
        assertEquals(StoreDetailActivity.class.getName() + " 5",
                store.getComponent().getClassName() + " " + store.getLongExtra("id", 0));
    }
}
