/*
 * Robolectric tests for the order list screen, driven through the order API. Each test starts a
 * fresh user with newUser and places orders with place() so the server holds known data. It then
 * opens lists and checks paging, rebuilding the screen and cancelling an order. Lists are read
 * only after loaded(...) returns, and later changes are awaited with waitUntil rather than
 * asserted at once.
 */
package com.zalsalin.beforemarriage.module.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zalsalin.beforemarriage.OrderCase;
import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.net.ApiProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class OrderListActivityTest extends OrderCase {

    /**
     * Places an order for product 1 through the order API and blocks until the server answers,
     * returning the new order number. Each call adds one order to the current user's list.
     */
    private static String place() {
        return ApiProvider.getOrderApi().placeOrderUsingPOST(1L, null, "").blockingGet().getOrderNo();
    }

    /** J21: a list holds one page of 20 and loads the next when scrolled to its end. */
    @Test
    public void orderListLoadsNextPage() throws Exception {
        newUser();
        // 21 orders is one more than a page of 20, so the list must fetch a second page that holds
        // exactly one order.
        for (int i = 0; i < 21; i++) {
            place();
        }
        RecyclerView list = loaded(orderList("待支付", 0));
        assertEquals(20 + 1, list.getAdapter().getItemCount()); // the orders and the load-more row
        // Scrolling far past the end reaches the load-more row, which asks for the next page. The
        // count then grows from 20 + 1 to 21 + 1.
        list.scrollBy(0, 100000);
        waitUntil(() -> list.getAdapter().getItemCount() == 21 + 1);
        // The row at index 20, the first after the first page, must show the order that the API
        // lists first for the arguments 0, 2, 20.
        assertEquals("订单编号：" + ApiProvider.getOrderApi().getMyOrdersUsingGET(0, 2, 20).blockingGet().get(0).getOrderNo(),
                text(rowAt(list, 20), R.id.tv_order_code));
    }

    /** A rebuilt list screen holds its one list. */
    @Test
    public void rebuiltScreenHoldsOneList() throws Exception {
        newUser();
        ActivityController<OrderListActivity> controller = Robolectric.buildActivity(OrderListActivity.class,
                new Intent(context, OrderListActivity.class).putExtra("title", "全部").putExtra("status", new int[0])).setup();
        // recreate() destroys and rebuilds the activity as a configuration change would. If the
        // rebuilt activity added its list fragment on top of the restored one, the count would be
        // 2.
        controller.recreate();
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }

    /** J23: 取消预订 on an unpaid order asks first, then cancels it on the server and in every open list. */
    @Test
    public void cancelUnpaidOrder() throws Exception {
        newUser();
        String orderNo = place();
        RecyclerView all = loaded(orderList("全部"));
        RecyclerView unpaid = loaded(orderList("待支付", 0));
        // Clicking the first action on the unpaid row should only open the confirmation dialog;
        // nothing is cancelled yet.
        orderRow(unpaid, orderNo).findViewById(R.id.btn_order_action1).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确认取消预订？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The toast appears only after the server answers, so the test waits for it before reading
        // the order back.
        waitUntil(() -> "取消成功".equals(lastToast()));
        assertEquals(5, order(orderNo).getOrderStatus());
        // The unpaid list drops the row, while the list opened for 全部 keeps it and relabels its
        // status.
        waitUntil(() -> unpaid.getAdapter().getItemCount() == 0);
        assertEquals("已取消", text(orderRow(all, orderNo), R.id.tv_order_status));
        assertNull(orderRow(unpaid, orderNo));
    }
}
