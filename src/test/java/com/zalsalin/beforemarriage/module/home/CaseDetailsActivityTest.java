/*
 * Tests the product detail screen: opening it through its static start method, showing product
 * data, the banner's full-screen viewer, collecting with and without a login, sharing, an order
 * tap before the data arrives, and the VR view. open() is the shared entry point. It waits until
 * the page has handed HTML to its WebView, reports the page finished as the engine on a phone
 * would, then waits until the WebView is shown. Collect state is checked by opening the page
 * again, so it is what the server returns and not only what the first screen drew.
 */
package com.zalsalin.beforemarriage.module.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.module.launcher.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CaseDetailsActivityTest extends CatalogueCase {

    /**
     * Starts the page from a plain host activity, as its callers do, and returns it once the
     * detail is fully visible.
     */
    private static CaseDetailsActivity open(String productId) {
        Activity host = host();
        CaseDetailsActivity.start(host, productId);
        CaseDetailsActivity activity = follow(host, CaseDetailsActivity.class);
        WebView detail = activity.findViewById(R.id.wv_case_detail);
        waitUntil(() -> shadowOf(detail).getLastLoadDataWithBaseURL() != null);
        // The detail page has loaded, as the WebView engine reports it on a phone.
        shadowOf(detail).getWebViewClient().onPageFinished(detail, shadowOf(detail).getLastLoadDataWithBaseURL().baseUrl);
        // isShown needs the WebView and all its ancestors to be visible, so this waits until the
        // page reveals the detail after the finish callback.
        waitUntil(detail::isShown);
        return activity;
    }

    @Test
    public void productPageShowsTheProductCollectsUncollectsAndShares() throws Exception {
        CaseDetailsActivity page = open("4");
        View root = page.getWindow().getDecorView();
        assertTrue(shows(root, "简约室内仪式"));
        assertTrue(shows(root, "孔雀河婚礼策划"));
        // a tap on the banner opens its pictures full screen
        ViewGroup banner = page.findViewById(R.id.banner_case);
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        // The viewer dialog shows a position counter, and "1/1" means product 4 has a single
        // banner picture.
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "1/1"));
        CheckBox heart = page.findViewById(R.id.cb_case_collect);
        heart.performClick();
        // Logged out, the tap leaves the heart unchecked and leads to the login screen instead.
        assertFalse(heart.isChecked());
        follow(page, LoginActivity.class);

        // A fresh user is inserted so that no earlier collect of product 4 affects the checks that
        // follow.
        server.insert("users", "userId", "{mobile:'13700000017',password:'171717'}");
        login("13700000017", "171717");
        heart.performClick();
        waitUntil(() -> "收藏成功".equals(lastToast()));
        // A second page is opened for product 4. Its checked heart proves the collect was stored
        // on the server.
        assertTrue(((CheckBox) open("4").findViewById(R.id.cb_case_collect)).isChecked());
        heart.performClick();
        waitUntil(() -> "已取消收藏".equals(lastToast()));
        assertFalse(((CheckBox) open("4").findViewById(R.id.cb_case_collect)).isChecked());

        page.findViewById(R.id.iv_case_share).performClick();
        // Sharing goes through a chooser, and the real share intent sits inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://www.app-download.example/download/", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** An order tap before the product has come from the server opens no order form. */
    @Test
    public void orderWaitsForTheProduct() {
        Activity host = host();
        // With the server down the product never arrives, so the order button has nothing to
        // order.
        server.down = true;
        CaseDetailsActivity.start(host, "4");
        CaseDetailsActivity page = follow(host, CaseDetailsActivity.class);
        page.findViewById(R.id.btn_case_ok).performClick();
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void vrButtonOpensTheVrViewWithTheProductImage() {
        CaseDetailsActivity page = open("3");
        page.findViewById(R.id.vrButton).performClick();
        VRActivity vr = follow(page, VRActivity.class);
        // The expected URL is built by swapping the API path in the server's base URL for the
        // image path, so it follows whatever address the test server uses.
        assertEquals(server.baseUrl().replace("hunqing/api/", "img/vr3.png"), vr.getIntent().getStringExtra("imageUrl"));
        ImageView image = (ImageView) ((ViewGroup) vr.findViewById(R.id.gvrView)).getChildAt(0);
        // The VR view's first child is an ImageView. A drawable appearing in it shows that the
        // image at that URL was loaded.
        waitUntil(() -> image.getDrawable() != null);
    }
}
