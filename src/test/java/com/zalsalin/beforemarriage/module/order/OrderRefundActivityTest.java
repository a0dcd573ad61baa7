/*
 * Robolectric test of the refund flow for the seeded user's paid order BM2025032000002. It opens
 * the refund screen from the row's first action and checks the product name and payment time
 * shown. It then submits a blank reason and a real one, reading the order's status from the server
 * after each.
 */
package com.zalsalin.beforemarriage.module.order;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zalsalin.beforemarriage.OrderCase;
import com.zalsalin.beforemarriage.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class OrderRefundActivityTest extends OrderCase {

    /** J24: 退款 on a paid order; an empty reason is refused, a reason moves the order to refunding. */
    @Test
    public void refundPaidOrder() throws Exception {
        loginSeedUser();
        OrderListActivity lists = orderList("已付款", 1);
        RecyclerView paid = loaded(lists);
        View row = orderRow(paid, "BM2025032000002");
        assertEquals("退款 评论 发圈", shown(row, ACTIONS));
        row.findViewById(R.id.btn_order_action1).performClick();
        OrderRefundActivity refund = follow(lists, OrderRefundActivity.class);
        View root = refund.getWindow().getDecorView();
        // The order details arrive asynchronously, so the test waits until the payment time has
        // text.
        waitUntil(() -> text(root, R.id.tv_order_pay_time).length() > 0);
        assertEquals("梨花季内外景套系 付款时间：2025-03-20 09:05", shown(root, R.id.tv_order_commodity_name, R.id.tv_order_pay_time));

        ((EditText) root.findViewById(R.id.et_refund_reason)).setText("  ");
        // A reason of only spaces counts as empty: the toast asks for a reason and the status
        // stays 1.
        root.findViewById(R.id.btn_refund_submit).performClick();
        assertEquals("请输入退款原因", lastToast());
        assertEquals(1, order("BM2025032000002").getOrderStatus());

        ((EditText) root.findViewById(R.id.et_refund_reason)).setText("婚期改了");
        root.findViewById(R.id.btn_refund_submit).performClick();
        // The screen finishes only after the server accepts the refund, so the toast and the
        // status are read after this wait.
        waitUntil(refund::isFinishing);
        assertEquals("提交成功", lastToast());
        assertEquals(80, order("BM2025032000002").getOrderStatus());
        // Either condition passes: the whole list is empty, or the row for this order is gone
        // while other rows remain.
        waitUntil(() -> paid.getAdapter().getItemCount() == 0 || orderRow(paid, "BM2025032000002") == null);
    }
}
