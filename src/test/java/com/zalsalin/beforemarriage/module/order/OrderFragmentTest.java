package com.zalsalin.beforemarriage.module.order;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zalsalin.beforemarriage.OrderCase;
import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.module.HomeActivity;
import com.zalsalin.beforemarriage.module.launcher.LoginActivity;
import com.zalsalin.beforemarriage.net.ApiProvider;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderFragmentTest extends OrderCase {

    private static final int[] ACTIONS = {R.id.btn_order_action1, R.id.btn_order_action2, R.id.btn_order_action3};

    /** The status of every order row of a list, in order. */
    private static String statuses(RecyclerView list) {
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = rowAt(list, i);
            if (row.findViewById(R.id.tv_order_status) != null) {
                sb.append(sb.length() == 0 ? "" : " ").append(text(row, R.id.tv_order_status));
            }
        }
        return sb.toString();
    }

    private OrderListActivity openTab(HomeActivity home, int position, String title) {
        TabLayout tabs = home.findViewById(R.id.tab_order_status);
        tabs.getTabAt(position).select();
        OrderListActivity list = follow(home, OrderListActivity.class);
        assertEquals(title, list.getTitle().toString());
        return list;
    }

    /** J21: the order tab sends a logged-out user to log in; logged in, it lists all orders, and each status tab that status. */
    @Test
    public void orderTabListsOrdersByStatus() throws Exception {
        HomeActivity home = start(HomeActivity.class, null);
        home.findViewById(R.id.navi_order).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        loginSeedUser();
        home.findViewById(R.id.navi_order).performClick();
        shadowOf(getMainLooper()).idle();
        RecyclerView all = home.findViewById(R.id.order_container).findViewById(R.id.rv_fragment_list);
        waitUntil(() -> all.getAdapter().getItemCount() > 0);
        View unpaid = orderRow(all, "BM2025040100001");
        assertEquals("待支付 取消预订 去支付", text(unpaid, R.id.tv_order_status) + " " + shown(unpaid, ACTIONS));
        View done = orderRow(all, "BM2025022000004");
        assertEquals("已完成", text(done, R.id.tv_order_status) + shown(done, ACTIONS));
        View refunded = orderRow(all, "BM2025010100009");
        assertEquals("已退款", text(refunded, R.id.tv_order_status) + shown(refunded, ACTIONS));

        assertEquals("待支付", statuses(openTab(home, 0, "待支付").findViewById(R.id.rv_fragment_list)));
        assertTrue(statuses(openTab(home, 2, "已完成").findViewById(R.id.rv_fragment_list)).matches("已完成( 已完成)*"));
        assertEquals(new HashSet<>(Arrays.asList("审批中", "审批已通过", "退款失败", "已退款")), new HashSet<>(Arrays.asList(
                statuses(openTab(home, 3, "售后").findViewById(R.id.rv_fragment_list)).split(" "))));
    }

    /** J21: a list holds one page of 20 and loads the next when scrolled to its end. */
    @Test
    public void orderListLoadsNextPage() throws Exception {
        freshUser();
        for (int i = 0; i < 21; i++) {
            ApiProvider.getOrderApi().placeOrderUsingPOST(1L, null, "").blockingGet();
        }
        OrderListActivity page = start(OrderListActivity.class, new Intent(context, OrderListActivity.class)
                .putExtra("title", "待支付").putExtra("status", new int[]{0}));
        RecyclerView list = page.findViewById(R.id.rv_fragment_list);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(20 + 1, list.getAdapter().getItemCount()); // the orders and the load-more row
        list.scrollBy(0, 100000);
        waitUntil(() -> list.getAdapter().getItemCount() == 21 + 1);
        shadowOf(getMainLooper()).idle();
        assertEquals("订单编号：" + ApiProvider.getOrderApi().getMyOrdersUsingGET(0, 2, 20).blockingGet().get(0).getOrderNo(),
                text(rowAt(list, 20), R.id.tv_order_code));
    }
}
