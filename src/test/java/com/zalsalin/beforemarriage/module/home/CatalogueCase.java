package com.zalsalin.beforemarriage.module.home;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalsalin.beforemarriage.AppCase;
import com.zalsalin.beforemarriage.R;

import org.junit.After;



/** Helpers of the catalogue tests: rows added to the stub server's data, and reading a list as it shows. */
public abstract class CatalogueCase extends AppCase {

    /** HomeFragment.city is static: the next test starts with no city picked, as the app does. */
    @After
    public void forgetCity() {
        HomeFragment.city = null;
    }

    /** A store in the given city, with the given name; returns its id. */
    protected static long store(String place, String name) {
        return server.insert("companies", "companyId", "{place:'" + place + "',companyName:'" + name
                + "',logo:'{host}/img/logo.png',imgShopCover:'{host}/img/shop.png',tels:'0996-1',address:'" + place + "1号'}");
    }

    protected static long product(long companyId, long categoryId, String name, int price) {
        return server.insert("products", "productId", "{companyId:" + companyId + ",categoryId:" + categoryId
                + ",productName:'" + name + "',imgCover:'{host}/img/p.png',priceBook:" + price / 10 + ",priceTotal:" + price + "}");
    }

    /** A plain activity to start the screen under test from, as its callers do. */
    protected static Activity host() {
        return start(Activity.class, null);
    }

    /** Scrolls the list down to its end, as a finger would, and lets the app answer. */
    protected static void scrollDown(View list) {
        list.scrollBy(0, 100000);
        waitUntil(() -> true);
    }

    /** The row at the given position, scrolled into sight. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitUntil(() -> list.getLayoutManager().findViewByPosition(position) != null);
        return list.getLayoutManager().findViewByPosition(position);
    }

    protected static String row(RecyclerView list, int position, int id) {
        return text(row(list, position), id);
    }

    /** Whether a visible view under root shows the text. */
    protected static boolean shows(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (shows(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the list's last row is the load-more footer that says there is no more. */
    protected static boolean saysNoMore(RecyclerView list) {
        View footer = row(list, list.getAdapter().getItemCount() - 1).findViewById(R.id.load_more_no_more_view);
        return footer != null && footer.getVisibility() == View.VISIBLE;
    }
}
