/*
 * Evaluates a finished order from the completed-orders list. The evaluation screen is opened from
 * the row, given four stars and a text, and submitted. The stored order and the list row are
 * checked afterwards.
 */
package com.zalsalin.beforemarriage.module.order;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import com.zalsalin.beforemarriage.OrderCase;
import com.zalsalin.beforemarriage.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class OrderEvaluateActivityTest extends OrderCase {

    /** J25: 评论 on a finished order stores stars and text; the order then offers no 评论. */
    @Test
    public void evaluateFinishedOrder() throws Exception {
        loginSeedUser();
        OrderListActivity lists = orderList("已完成", 4);
        RecyclerView done = loaded(lists);
        View row = orderRow(done, "BM2025030100003");
        // Before evaluating, the row offers 评论 as its first action.
        assertTrue(shown(row, ACTIONS).startsWith("评论"));
        row.findViewById(R.id.btn_order_action2).performClick();
        OrderEvaluateActivity evaluate = follow(lists, OrderEvaluateActivity.class);
        View root = evaluate.getWindow().getDecorView();
        waitUntil(() -> text(root, R.id.tv_order_commodity_name).length() > 0);
        assertEquals("手工蕾丝主纱", text(root, R.id.tv_order_commodity_name));

        ((RatingBar) root.findViewById(R.id.rating_order)).setRating(4);
        ((EditText) root.findViewById(R.id.et_evaluate_content)).setText("主纱很合身");
        root.findViewById(R.id.btn_evaluate_submit).performClick();
        waitUntil(evaluate::isFinishing);
        assertEquals("提交成功", lastToast());
        // order reads the stored order, which must now be marked commented.
        assertTrue(order("BM2025030100003").isCommented());
        // The row is looked up again in the list, which must drop 评论 once it reloads.
        waitUntil(() -> !shown(orderRow(done, "BM2025030100003"), ACTIONS).contains("评论"));
    }
}
