/*
 * Exercises the store page. The test server is seeded with a store, a case, a coupon and comments,
 * and the page is opened through open. The tests check the header, the case and coupon lists,
 * paged comments that recover from a failed page, and claiming a coupon before and after logging
 * in. open returns only once the coupon list has a child, so each test seeds a coupon first.
 */
package com.zalsalin.beforemarriage.module.home;

import android.app.Activity;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.module.launcher.LoginActivity;
import com.zalsalin.beforemarriage.multitype.MineCoupon;
import com.zalsalin.beforemarriage.net.ApiProvider;
import com.zalsalin.beforemarriage.widget.JudgeNestedScrollView;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StoreDetailActivityTest extends CatalogueCase {

    private static StoreDetailActivity open(long id) {
        Activity host = host();
        StoreDetailActivity.start(host, id);
        StoreDetailActivity activity = follow(host, StoreDetailActivity.class);
        // Both the view and at least one coupon row must exist; a store with no coupon would never
        // meet this.
        waitUntil(() -> activity.findViewById(R.id.rv_store_details_coupon) != null
                && ((RecyclerView) activity.findViewById(R.id.rv_store_details_coupon)).getChildCount() > 0);
        return activity;
    }

    private static long coupon(long store, String name) {
        // Inserts a coupon keyed by couponid, with the store id written in as companyId, and
        // returns the new id.
        return server.insert("coupons", "couponid", "{companyId:" + store + ",discountname:'" + name + "',discountmoney:'50'}");
    }

    @Test
    public void storePageShowsStoreCasesCouponsAndLoadsMoreComments() {
        long id = store("J15市", "J15店");
        product(id, 1, "J15案例", 5000);
        coupon(id, "J15券");
        // 21 comments, one more than the first page of the comment tab holds, all with the same
        // time.
        for (int i = 1; i <= 21; i++) {
            server.insert("moments", "id", "{userId:1,objectCompanyId:" + id + ",content:'" + String.format("M%02d", i)
                    + "',createTime:'2025-03-10 15:20:00',praises:[],replies:[]}");
        }
        StoreDetailActivity activity = open(id);
        assertEquals("J15店", text(activity.getWindow().getDecorView(), R.id.tv_store_name));
        assertEquals("J15市1号", text(activity.getWindow().getDecorView(), R.id.tv_store_location));
        // a tap that wobbles a little stays with the view under the finger
        JudgeNestedScrollView page = activity.findViewById(R.id.nsv_store_details);
        page.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // The finger moves 3 pixels between down and move, and the scroll view must not take that
        // over.
        assertFalse(page.onInterceptTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 103, 0)));
        RecyclerView cases = activity.findViewById(R.id.rv_store_products);
        assertEquals("J15案例", row(cases, 0, R.id.tv_product_name));
        RecyclerView coupons = activity.findViewById(R.id.rv_store_details_coupon);
        assertEquals("J15券", row(coupons, 0, R.id.tv_store_details_coupon_item_tip));

        activity.findViewById(R.id.rl_store_tab_2).performClick();
        RecyclerView comments = activity.findViewById(R.id.rv_store_circle);
        // The first page gives 20 of the 21 comments.
        waitUntil(() -> comments.getAdapter().getItemCount() == 20);
        // a next page that fails stops the spinner and is asked for again on the next scroll
        server.down = true;
        scrollDown(page);
        waitUntil(() -> "服务维护中".equals(lastToast()));
        server.down = false;
        // Moving back up 100 pixels lets the next scrollDown reach the end anew and ask for the
        // page again.
        page.scrollBy(0, -100);
        scrollDown(page);
        waitUntil(() -> comments.getAdapter().getItemCount() == 21);
        // The latest insert comes first: M21 heads the list and M01 closes it at position 20.
        assertEquals("M21", row(comments, 0, R.id.tv_moment_content));
        assertEquals("M01", row(comments, 20, R.id.tv_moment_content));
    }

    @Test
    public void claimingACouponNeedsLoginAndAddsItToMyCoupons() throws Exception {
        long id = store("J16市", "J16店");
        coupon(id, "J16券");
        StoreDetailActivity activity = open(id);
        RecyclerView coupons = activity.findViewById(R.id.rv_store_details_coupon);
        // No one is logged in yet, so the tap opens the login screen instead of claiming.
        row(coupons, 0).performClick();
        waitUntil(() -> org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        follow(activity, LoginActivity.class);

        server.insert("users", "userId", "{mobile:'13700000016',password:'161616'}");
        login("13700000016", "161616");
        row(coupons, 0).performClick();
        waitUntil(() -> "领取成功".equals(lastToast()));
        // Reads this store's claimed coupons straight from the API, first page of 10; exactly one
        // must be there.
        List<MineCoupon> mine = ApiProvider.getCouponApi().myCoupons("0", id + "", 1, 10).blockingGet();
        assertEquals(1, mine.size());
        assertEquals("J16券", mine.get(0).getCouponsVo().getDiscountname());
    }
}
