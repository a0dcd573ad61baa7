package com.zalsalin.beforemarriage;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.time.Duration;

import androidx.recyclerview.widget.RecyclerView;

import com.zalsalin.beforemarriage.entity.BusOrderVo;
import com.zalsalin.beforemarriage.module.order.OrderListActivity;
import com.zalsalin.beforemarriage.net.ApiProvider;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Base of the order job tests: a fresh account (so the seed user's orders and coupons stay as they are) and list rows. */
public abstract class OrderCase extends AppCase {
    /** An order row's (and the order detail's) action buttons. */
    protected static final int[] ACTIONS = {R.id.btn_order_action1, R.id.btn_order_action2, R.id.btn_order_action3};

    protected static BusOrderVo order(String orderNo) {
        return ApiProvider.getOrderApi().getOrderDetailUsingGET(orderNo).blockingGet();
    }

    /** OrderListActivity as OrderFragment's tabs start it. */
    protected OrderListActivity orderList(String title, int... status) {
        return start(OrderListActivity.class, new Intent(context, OrderListActivity.class)
                .putExtra("title", title).putExtra("status", status));
    }

    /** The list of the screen, once its first page has come. */
    protected static RecyclerView loaded(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.rv_fragment_list);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** The row at the position, scrolled into view and laid out (the next frame lays it out). */
    protected static View rowAt(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row of the order list that shows the order, or null. */
    protected static View orderRow(RecyclerView list, String orderNo) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = rowAt(list, i);
            if (row.findViewById(R.id.tv_order_code) != null && text(row, R.id.tv_order_code).equals("订单编号：" + orderNo)) {
                return row;
            }
        }
        return null;
    }

    /** The texts of the visible views among the given ones, e.g. a row's action buttons. */
    protected static String shown(View root, int... ids) {
        StringBuilder sb = new StringBuilder();
        for (int id : ids) {
            if (root.findViewById(id).getVisibility() == View.VISIBLE) {
                sb.append(sb.length() == 0 ? "" : " ").append(text(root, id));
            }
        }
        return sb.toString();
    }
}
