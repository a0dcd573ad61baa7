/*
 * Robolectric tests for the search screen, which holds two tab fragments, products first and
 * stores second, each with its own result list. The tests wait until both fragments exist before
 * reading tab views. They submit a word with SearchView.setQuery(..., true), then wait for the
 * lists to fill from the catalogue that CatalogueCase provides. They cover results and the empty
 * message, a rebuilt screen given two quick searches, and a next page that must be requested only
 * once.
 */
package com.zalsalin.beforemarriage.module.search;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.module.home.CatalogueCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SearchActivityTest extends CatalogueCase {

    @Test
    public void wordFindsProductsAndStoresInTheirTabsOrShowsEmpty() {
        Activity host = host();
        SearchActivity.start(host);
        SearchActivity activity = follow(host, SearchActivity.class);
        // The tab fragments are added after the screen starts, so their views exist only once the
        // fragment manager holds both.
        waitUntil(() -> activity.getSupportFragmentManager().getFragments().size() == 2);
        RecyclerView products = tab(activity, 0).findViewById(R.id.rv_search_result);
        RecyclerView stores = tab(activity, 1).findViewById(R.id.rv_search_result);
        SearchView search = activity.findViewById(R.id.search);
        search.setQuery("婚礼", true);
        // 婚礼 matches three products and three stores. Both lists are awaited together because each
        // tab fills on its own.
        waitUntil(() -> products.getAdapter().getItemCount() == 3 && stores.getAdapter().getItemCount() == 3);
        assertEquals("孔雀河畔草坪婚礼", row(products, 0, R.id.tv_product_name));
        assertEquals("红山全包婚礼", row(products, 1, R.id.tv_product_name));
        assertEquals("孔雀河婚礼策划", row(stores, 0, R.id.tv_store_name));
        assertEquals("红山婚礼会馆", row(stores, 1, R.id.tv_store_name));

        // A word with no match must leave both tabs showing the empty text.
        search.setQuery("没有这样的词", true);
        waitUntil(() -> shows(tab(activity, 0), "没有找到相关内容") && shows(tab(activity, 1), "没有找到相关内容"));
    }

    /** On a rebuilt screen a new word, given while the last search is on its way, shows its own finds alone. */
    @Test
    public void rebuiltScreenShowsOnlyTheNewWordsFinds() {
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
        controller.recreate();
        SearchActivity activity = controller.get();
        waitUntil(() -> activity.getSupportFragmentManager().getFragments().size() == 2);
        RecyclerView stores = tab(activity, 1).findViewById(R.id.rv_search_result);
        SearchView search = activity.findViewById(R.id.search);
        // 孔雀河 is submitted and at once replaced by 婚礼. If the answer for the first word were added
        // when it arrived, the store list would hold more than the three finds for 婚礼.
        search.setQuery("孔雀河", true);
        search.setQuery("婚礼", true);
        waitUntil(() -> stores.getAdapter().getItemCount() == 3);
        // settle() gives any late answer time to land, so the count is checked again, where a
        // stray result from the first word would show.
        settle();
        assertEquals(3, stores.getAdapter().getItemCount());
        assertEquals("红山婚礼会馆", row(stores, 1, R.id.tv_store_name));
    }

    /** Two load-more calls while the next page is on its way ask for it once. */
    @Test
    public void nextPageIsAskedOnce() {
        long store = store("J24市", "J24店");
        // Eleven matching products: the first page fills 10 and the second brings the last one.
        for (int i = 0; i < 11; i++) {
            product(store, 1, "J24案例" + i, 1000);
        }
        Activity host = host();
        SearchActivity.start(host);
        SearchActivity activity = follow(host, SearchActivity.class);
        waitUntil(() -> activity.getSupportFragmentManager().getFragments().size() == 2);
        ((SearchView) activity.findViewById(R.id.search)).setQuery("J24案例", true);
        waitUntil(() -> activity.products.size() == 10);
        // Both calls come before the second page returns. The list must end at 11 rather than 12,
        // so the second call must not request the page again.
        activity.onLoadMore();
        activity.onLoadMore();
        waitUntil(() -> activity.products.size() == 11);
        settle();
        assertEquals(11, activity.products.size());
    }

    /**
     * Returns the view of the fragment at this position, 0 for products and 1 for stores.
     * Fragment.getView() gives null until that fragment's view is created.
     */
    private static View tab(SearchActivity activity, int position) {
        return activity.getSupportFragmentManager().getFragments().get(position).getView();
    }
}
