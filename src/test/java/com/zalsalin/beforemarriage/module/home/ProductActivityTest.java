/*
 * Drives the product list of one category against the test server. Products are seeded under a
 * store in the chosen city, the list screen is started from a host activity, and rows are read
 * back while scrolling and switching sort. HomeFragment.city is set before each start, since the
 * list is scoped to that city.
 */
package com.zalsalin.beforemarriage.module.home;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalsalin.beforemarriage.R;

import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ProductActivityTest extends CatalogueCase {

    @Test
    public void categoryIsPagedAndSortedByHotAndPrice() {
        HomeFragment.city = "J12市";
        long company = store("J12市", "J12店");
        for (int i = 1; i <= 21; i++) {
            // Prices rise by 100 per product, so P01 costs 1100 and P21 costs 3100. That makes P21
            // the dearest and P02 the twentieth dearest.
            long id = product(company, 9012, String.format("P%02d", i), 1000 + i * 100);
            if (i == 5) {
                // P05 alone gets an order, so a sort by hotness can single it out.
                server.insert("orders", null, "{orderNo:'J12-1',userId:0,productId:" + id + ",orderStatus:3}");
            }
        }
        Activity host = host();
        ProductActivity.start(host, 9012, "J12");
        ProductActivity activity = follow(host, ProductActivity.class);
        RecyclerView list = activity.findViewById(R.id.rv_product);
        // The first page holds 20 products, and the count of 21 includes one row past them. So P01
        // to P20 sit at positions 0 to 19.
        waitUntil(() -> list.getAdapter().getItemCount() == 21);
        assertEquals("P01", row(list, 0, R.id.tv_product_name));
        assertEquals("P20", row(list, 19, R.id.tv_product_name));

        scrollDown(list);
        waitUntil(() -> list.getAdapter().getItemCount() == 22);
        assertEquals("P21", row(list, 20, R.id.tv_product_name));
        assertTrue(saysNoMore(list));

        // Each sort is clicked twice before its wait, and the waits pin the order the second click
        // leaves. Hot puts P05 first; price puts P21 first and P02 at position 19, highest price
        // first.
        activity.findViewById(R.id.tv_sort_hot).performClick();
        activity.findViewById(R.id.tv_sort_hot).performClick();
        waitUntil(() -> "P05".equals(row(list, 0, R.id.tv_product_name)));
        activity.findViewById(R.id.tv_sort_price).performClick();
        activity.findViewById(R.id.tv_sort_price).performClick();
        waitUntil(() -> "P21".equals(row(list, 0, R.id.tv_product_name)));
        assertEquals("P02", row(list, 19, R.id.tv_product_name));
    }

    /** J12, a category with no products in the city: the empty layout shows at full size under the pull-to-refresh. */
    @Test
    public void emptyCategoryShowsNoData() {
        HomeFragment.city = "J12空市";
        Activity host = host();
        ProductActivity.start(host, 9013, "空");
        ProductActivity activity = follow(host, ProductActivity.class);
        ArrayList<View> found = new ArrayList<>();
        // The text must be found and have a nonzero height, so the wait ends only after layout has
        // sized the empty view.
        waitUntil(() -> {
            activity.getWindow().getDecorView().findViewsWithText(found, "暂无数据", View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty() && found.get(0).getHeight() > 0;
        });
        assertTrue(shows(activity.getWindow().getDecorView(), "暂无数据") && found.get(0).getWidth() > 0);
    }
}
