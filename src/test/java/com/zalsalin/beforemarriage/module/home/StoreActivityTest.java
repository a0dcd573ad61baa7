/*
 * Seeds 23 stores in one city, opens the store list, and checks its paging and that a row opens
 * that store's page.
 */
package com.zalsalin.beforemarriage.module.home;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.zalsalin.beforemarriage.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StoreActivityTest extends CatalogueCase {

    /** 23 stores: page 1 (3 in the banner, 17 rows) is full, so page 2 is asked for; it is short, so paging stops. */
    @Test
    public void storesOfTheCityArePagedAndOpenTheStorePage() {
        HomeFragment.city = "J13市";
        for (int i = 1; i <= 23; i++) {
            store("J13市", String.format("S%02d", i));
        }
        Activity host = host();
        StoreActivity.start(host);
        StoreActivity activity = follow(host, StoreActivity.class);
        RecyclerView list = activity.findViewById(R.id.rv_fragment_list);
        // The 19 items are one banner item holding S01 to S03, 17 rows from S04, and one more row
        // after them. The first store name inside the banner is S01.
        waitUntil(() -> list.getAdapter().getItemCount() == 19);
        assertEquals("S01", text(row(list, 0), R.id.tv_store_name));
        assertEquals("S04", row(list, 1, R.id.tv_store_name));

        scrollDown(list);
        // Page 2 adds S21 to S23, so 1 + 20 + 1 gives 22, and S23 lands at position 20.
        waitUntil(() -> list.getAdapter().getItemCount() == 22);
        assertEquals("S23", row(list, 20, R.id.tv_store_name));
        assertTrue(saysNoMore(list));

        row(list, 20).performClick();
        StoreDetailActivity store = follow(activity, StoreDetailActivity.class);
        waitUntil(() -> "S23".equals(text(store.getWindow().getDecorView(), R.id.tv_store_name)));
    }
}
