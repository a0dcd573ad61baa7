/*
 * Robolectric tests for the collections screen of a new user who has collected products 1 and 3
 * through the product API. One test checks the order of the list and opens a row into the case
 * details. The other detaches and reattaches the list fragment to check that its rebuilt view
 * loads its rows again.
 */
package com.zalsalin.beforemarriage.module.user;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.module.home.CaseDetailsActivity;
import com.zalsalin.beforemarriage.net.ApiProvider;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CollectionActivityTest extends UserCase {

    @Test
    public void myCollectionsListTheCollectedProductsAndOpenOne() throws Exception {
        newUser();
        ApiProvider.getProductApi().collectProduct("1").blockingGet();
        ApiProvider.getProductApi().collectProduct("3").blockingGet();
        CollectionActivity collections = open(userTab(), R.id.ll_mine_fun_collect, CollectionActivity.class);
        RecyclerView list = collections.findViewById(R.id.rv_fragment_list);
        // row waits until the server's page shows at least two rows. The product collected later
        // is at row 0, and product 1 is at row 1.
        View older = row(list, 1);
        assertEquals("孔雀河畔草坪婚礼", text(list.getChildAt(0), R.id.tv_product_name));
        assertEquals("梨花季内外景套系", text(older, R.id.tv_product_name));
        assertEquals("预订价 ¥1000.00", text(older, R.id.tv_product_price));

        older.performClick();
        Intent next = shadowOf(collections).getNextStartedActivity();
        assertEquals(CaseDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The row opens CaseDetailsActivity and passes its product id as the case_id extra, here
        // "1".
        assertEquals("1", next.getStringExtra("case_id"));
    }

    /** A list whose view is rebuilt while the fragment stays, as in a pager, loads its rows again. */
    @Test
    public void aRebuiltListViewLoadsAgain() throws Exception {
        newUser();
        ApiProvider.getProductApi().collectProduct("1").blockingGet();
        CollectionActivity collections = start(CollectionActivity.class, null);
        row(collections.findViewById(R.id.rv_fragment_list), 0);
        FragmentManager fragments = collections.getSupportFragmentManager();
        Fragment list = fragments.findFragmentById(R.id.fragment_container);
        // Detaching destroys the fragment's view but keeps the fragment. After attach it builds a
        // new RecyclerView, which must fetch its rows again.
        fragments.beginTransaction().detach(list).commitNow();
        fragments.beginTransaction().attach(list).commitNow();
        // The list is looked up anew because the old view was destroyed.
        View again = row(collections.findViewById(R.id.rv_fragment_list), 0);
        assertEquals("梨花季内外景套系", text(again, R.id.tv_product_name));
    }
}
