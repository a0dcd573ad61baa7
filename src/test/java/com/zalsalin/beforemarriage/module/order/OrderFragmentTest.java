/*
 * Checks the order tab of the home screen. Logged out, it opens login; logged in, it lists every
 * order with its status and actions. Each status tab opens an order list screen holding only that
 * status. statuses reads the status of each row, and openTab selects a tab and follows to the list
 * screen it opens.
 */
package com.zalsalin.beforemarriage.module.order;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zalsalin.beforemarriage.OrderCase;
import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.module.HomeActivity;
import com.zalsalin.beforemarriage.module.home.HomeFragment;
import com.zalsalin.beforemarriage.module.launcher.LoginActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderFragmentTest extends OrderCase {

    /** The status of every order row of a list, in order. */
    private static String statuses(RecyclerView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = rowAt(list, i);
            // Rows without a status view are skipped, so only order rows count; an empty list
            // gives an empty string.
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
        // The list screen's title names the status the tab stands for.
        assertEquals(title, list.getTitle().toString());
        return list;
    }

    /** J21: the order tab sends a logged-out user to log in; logged in, it lists all orders, and each status tab that status. */
    @Test
    public void orderTabListsOrdersByStatus() throws Exception {
        HomeFragment.city = "库尔勒市"; // as picked before, so the home tab does not wait for a location
        HomeActivity home = start(HomeActivity.class, null);
        home.findViewById(R.id.navi_order).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        loginSeedUser();
        home.findViewById(R.id.navi_order).performClick();
        // Runs what the tab switch posted to the main looper before the list is looked up.
        shadowOf(getMainLooper()).idle();
        RecyclerView all = home.findViewById(R.id.order_container).findViewById(R.id.rv_fragment_list);
        waitUntil(() -> all.getAdapter().getItemCount() > 0);
        View unpaid = orderRow(all, "BM2025040100001");
        assertEquals("待支付 取消预订 去支付", text(unpaid, R.id.tv_order_status) + " " + shown(unpaid, ACTIONS));
        View done = orderRow(all, "BM2025022000004");
        // No space joins status and actions, so the string equals 已完成 only if the row shows no
        // actions.
        assertEquals("已完成", text(done, R.id.tv_order_status) + shown(done, ACTIONS));
        View refunded = orderRow(all, "BM2025010100009");
        assertEquals("已退款", text(refunded, R.id.tv_order_status) + shown(refunded, ACTIONS));

        assertEquals("待支付", statuses(loaded(openTab(home, 0, "待支付"))));
        // One or more 已完成 and nothing else.
        assertTrue(statuses(loaded(openTab(home, 2, "已完成"))).matches("已完成( 已完成)*"));
        // Compared as sets, so order and repeats do not matter. The after-sale tab must show these
        // four statuses and no other.
        assertEquals(new HashSet<>(Arrays.asList("审批中", "审批已通过", "退款失败", "已退款")), new HashSet<>(Arrays.asList(
                statuses(loaded(openTab(home, 3, "售后"))).split(" "))));
    }
}
