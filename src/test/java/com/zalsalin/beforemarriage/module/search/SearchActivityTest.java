package com.zalsalin.beforemarriage.module.search;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.module.home.CatalogueCase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SearchActivityTest extends CatalogueCase {

    @Test
    public void wordFindsProductsAndStoresInTheirTabsOrShowsEmpty() {
        Activity host = host();
        SearchActivity.start(host);
        SearchActivity activity = follow(host, SearchActivity.class);
        waitUntil(() -> activity.getSupportFragmentManager().getFragments().size() == 2);
        RecyclerView products = tab(activity, 0).findViewById(R.id.rv_search_result);
        RecyclerView stores = tab(activity, 1).findViewById(R.id.rv_search_result);
        SearchView search = activity.findViewById(R.id.search);
        search.setQuery("婚礼", true);
        waitUntil(() -> products.getAdapter().getItemCount() == 3 && stores.getAdapter().getItemCount() == 3);
        assertEquals("孔雀河畔草坪婚礼", row(products, 0, R.id.tv_product_name));
        assertEquals("红山全包婚礼", row(products, 1, R.id.tv_product_name));
        assertEquals("孔雀河婚礼策划", row(stores, 0, R.id.tv_store_name));
        assertEquals("红山婚礼会馆", row(stores, 1, R.id.tv_store_name));

        search.setQuery("没有这样的词", true);
        waitUntil(() -> shows(tab(activity, 0), "没有找到相关内容") && shows(tab(activity, 1), "没有找到相关内容"));
    }

    private static View tab(SearchActivity activity, int position) {
        return activity.getSupportFragmentManager().getFragments().get(position).getView();
    }
}
