/*
 * Tests the home screen of HomeActivity against the seeded server data. It checks which feed rows
 * show for a city and where taps on categories, stores, products, ads and banners lead. It also
 * covers picking a city, the logo page, the home video with its full-screen mode, and the
 * fast-scroll bar with its float menu. openHome builds the activity and waits for the feed's video
 * row, so later lookups see a complete feed. Rows are found by text: row() scans adapter positions
 * until a laid-out row shows the text. tap() climbs from that text view to the nearest clickable
 * ancestor and returns the intent it started. Before each test the city is set and GPS is off.
 */
package com.zalsalin.beforemarriage.module.home;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalsalin.beforemarriage.AppCase;
import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.common.WebViewActivity;
import com.zalsalin.beforemarriage.module.HomeActivity;
import com.zalsalin.beforemarriage.module.launcher.LoginActivity;
import com.zalsalin.beforemarriage.module.user.PersonalCustomListActivity;
import com.zalsalin.beforemarriage.net.ApiProvider;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeFragmentTest extends AppCase {

    /**
     * Kept so the video test can drive the activity's lifecycle by hand.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;
    private RecyclerView feed;

    @Before
    public void knownCity() {
        // HomeFragment.city is static and outlives a test; set here as the city picker sets it
        HomeFragment.city = "库尔勒市";
        // a phone with location off: locating fails at once instead of waiting for a fix
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
    }

    private void openHome() {
        // setup() creates, starts and resumes the activity, so the feed begins loading at once.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        feed = home.findViewById(R.id.rv_home);
        // the video row comes last, put in at the third place
        waitUntil(() -> {
            // The scroll repeats on every poll so that position 2 is laid out as soon as the data
            // is in. The PlayerView may then be found anywhere in the feed.
            feed.scrollToPosition(2);
            return find(feed, com.google.android.exoplayer2.ui.PlayerView.class) != null;
        });
    }

    /** Scrolls the feed to the first row that shows the text, puts that row on top and returns the text view. */
    private TextView row(String text) {
        // A one-element array carries the result out of the lambda, because a captured local must
        // be effectively final.
        TextView[] found = new TextView[1];
        // rowOrNull is run again on each poll, so rows that arrive later from the server are
        // picked up.
        waitUntil(() -> (found[0] = rowOrNull(text)) != null);
        return found[0];
    }

    /** Null while the feed has rows not laid out yet, or none that shows the text. */
    private TextView rowOrNull(String text) {
        for (int i = 0; i < feed.getAdapter().getItemCount(); i++) {
            // Each position is scrolled to and the looper idled so the RecyclerView binds it.
            // Off-screen positions have no holder.
            feed.scrollToPosition(i);
            shadowOf(getMainLooper()).idle();
            RecyclerView.ViewHolder holder = feed.findViewHolderForAdapterPosition(i);
            if (holder != null && find(holder.itemView, text) != null) {
                ((LinearLayoutManager) feed.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                shadowOf(getMainLooper()).idle();
                // The holder is looked up again after the row moves to the top, because the scroll
                // can rebind it. Null here makes row() try again.
                holder = feed.findViewHolderForAdapterPosition(i);
                return holder == null ? null : find(holder.itemView, text);
            }
        }
        // Also reached with an empty adapter, which makes row() keep waiting.
        return null;
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the given text. A TextView
     * that does not match ends its branch, since it has no children.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the row (or tile) that shows the text and returns what it started. */
    private Intent tap(String text) {
        View view = row(text);
        // The match is usually a label inside a clickable row or tile, so the walk goes up to the
        // first ancestor with a click listener. If there is none, the cast fails at the view
        // root's parent.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // getNextStartedActivity consumes the intent, so each tap sees only what it started
        // itself.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertTrue("nothing opened by " + text, next != null);
        return next;
    }

    @Test
    public void homeShowsTheCitysDataAndOpensCategoryAndProduct() {
        // With no city set the fragment tries to locate, which fails at once with GPS off.
        HomeFragment.city = null;
        openHome();
        // located nowhere, so the default city
        assertEquals("库尔勒市", text(feed.getRootView(), R.id.tv_home_city));
        // row() waits for each text in turn, so any text the feed never shows stops the test
        // there.
        for (String shown : new String[]{"婚嫁体系", "婚纱礼服", "即时优惠", "私人定制", "五一备婚攻略", "金百合订宴优惠",
                "热门公司", "梨城婚纱摄影馆", "留住最美的梨花季", "婚宴酒店", "金百合婚宴套餐"}) {
            row(shown);
        }
        // the two home banner ads of the city, one dot each
        feed.scrollToPosition(0);
        shadowOf(getMainLooper()).idle();
        // The first feed row holds the banner, and rv_banner_in has one child per ad.
        assertEquals(2, ((RecyclerView) feed.getChildAt(0).findViewById(R.id.rv_banner_in)).getChildCount());

        Intent category = tap("婚纱礼服");
        assertEquals(ProductActivity.class.getName(), category.getComponent().getClassName());
        // The category travels as a long extra, key_category_id, and the tapped tile carries 4.
        assertEquals(4, category.getLongExtra("key_category_id", 0));
        assertEquals(StoreActivity.class.getName(), tap("婚嫁体系").getComponent().getClassName());
        Intent product = tap("金百合婚宴套餐");
        assertEquals(CaseDetailsActivity.class.getName(), product.getComponent().getClassName());
        // Products are opened with a string case_id, while the next line's row passes a long "id".
        assertEquals("5", product.getStringExtra("case_id"));
        assertEquals(3, tap("金百合婚宴酒店").getLongExtra("id", 0));
    }

    @Test
    public void pickedCityReloadsTheHomePage() {
        openHome();
        row("梨城婚纱摄影馆");
        // Each pick waits until the refresh ends, so the feed already holds the new city's rows.
        pickCity("杭州市");
        assertEquals("杭州市", text(feed.getRootView(), R.id.tv_home_city));
        row("天山婚纱摄影");
        // the server has nothing for this one, so the app says so and goes to its default city
        pickCity("北京市");
        // The toast is awaited because the fallback happens only after the server's empty answer
        // arrives.
        waitUntil(() -> "当前城市暂无数据，将切换到库尔勒市".equals(lastToast()));
        assertEquals("库尔勒市", text(feed.getRootView(), R.id.tv_home_city));
        row("梨城婚纱摄影馆");
    }

    /**
     * Opens the city picker, a DialogFragment tagged CityPicker, taps the city by its text and
     * waits for the home refresh to stop. If the name is missing, find() returns null and the tap
     * throws.
     */
    private void pickCity(String name) {
        home.findViewById(R.id.tv_home_city).performClick();
        shadowOf(getMainLooper()).idle();
        View picker = ((androidx.fragment.app.DialogFragment) home.getSupportFragmentManager()
                .findFragmentByTag("CityPicker")).getView();
        find(picker, name).performClick();
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout refresh = home.findViewById(R.id.refresh_home);
        waitUntil(() -> !refresh.isRefreshing());
    }

    @Test
    public void logoOpensTheLogoClause() {
        openHome();
        home.findViewById(R.id.imageView4).performClick();
        waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        WebViewActivity page = follow(home, WebViewActivity.class);
        // WebViewActivity loads the clause as HTML data, and the WebView's shadow keeps the last
        // data passed to loadDataWithBaseURL.
        String html = shadowOf((android.webkit.WebView) page.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("关于婚前"));
    }

    @Test
    public void adsOpenWhatTheirJumpTypeNames() throws Exception {
        openHome();
        Intent html = tap("五一备婚攻略");
        assertEquals(WebViewActivity.class.getName(), html.getComponent().getClassName());
        // This ad passes its page as HTML in the "content" extra, not as a URL.
        assertTrue(html.getStringExtra("content").contains("提前三个月预订场地"));
        assertEquals(StoreDetailActivity.class.getName(), tap("金百合订宴优惠").getComponent().getClassName());
        // the fixed tile wants a logged-in user
        assertEquals(LoginActivity.class.getName(), tap("私人定制").getComponent().getClassName());
        loginSeedUser();
        // After login the same tile opens the custom list instead of the login screen.
        assertEquals(PersonalCustomListActivity.class.getName(), tap("私人定制").getComponent().getClassName());

        // the banner: its first page opens a web page, its second a product
        feed.scrollToPosition(0);
        shadowOf(getMainLooper()).idle();
        // The ViewPager keeps the pages next to the current one as children, so both banner pages
        // are reached by child index. setCurrentItem(1) shows the second page before it is tapped.
        androidx.viewpager.widget.ViewPager pages = find(feed.getChildAt(0), androidx.viewpager.widget.ViewPager.class);
        pages.getChildAt(0).performClick();
        Intent url = shadowOf(home).getNextStartedActivity();
        assertEquals("梨城婚博会", url.getStringExtra("title"));
        assertTrue(url.getStringExtra("url").endsWith("/img/expo.png"));
        pages.setCurrentItem(1, false);
        shadowOf(getMainLooper()).idle();
        pages.getChildAt(1).performClick();
        Intent product = shadowOf(home).getNextStartedActivity();
        assertEquals(CaseDetailsActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("3", product.getStringExtra("case_id"));
    }

    /**
     * Depth-first search for the first view of the given type, the starting view included.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void videoRowPlaysTheServersVideo() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // The create listener collects every ShadowMediaPlayer made, so the player behind the
        // video row can be checked. The media info gives any source a 60000 ms length with no
        // preparation delay, so it can start at once.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The video URL is read through the same banner API the app uses, so the expected source
        // follows the seeded data.
        String video = ApiProvider.getConfigApi().getBanner(null, "TYPE_BANNER_ADVERTISING_HOME_VIDEO")
                .blockingGet().get(0).getJumpurl();
        openHome();
        waitUntil(() -> players.size() > 0 && players.get(0).getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(DataSource.toDataSource(video), players.get(0).getDataSource());

        // full screen moves the player into a dialog and keeps it playing; again brings it back
        View player = find(feed, com.google.android.exoplayer2.ui.PlayerView.class);
        // The fullscreen button sits beside the PlayerView under the same parent.
        View fullscreen = ((View) player.getParent()).findViewById(R.id.btn_fullscreen);
        fullscreen.performClick();
        shadowOf(getMainLooper()).idle();
        // Full screen moves the same PlayerView into the dialog, so its root view becomes the
        // dialog's decor view.
        assertTrue(ShadowDialog.getLatestDialog().isShowing() && player.getRootView() == ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        // the app going to the background pauses it there too, and coming back plays it again
        controller.pause().stop();
        assertEquals(ShadowMediaPlayer.State.PAUSED, players.get(0).getState());
        controller.restart().start().resume();
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        fullscreen.performClick();
        shadowOf(getMainLooper()).idle();
        // The second tap closes the dialog and puts the PlayerView back into the feed's view tree.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing() && player.getRootView() == feed.getRootView());
    }

    @Test
    public void fastScrollBarFollowsTheFeedAndTheMenuJumpsToASection() {
        openHome();
        RecyclerView bar = home.findViewById(R.id.rv_home_fast_scroll);
        // The bar fills once the feed's sections are loaded. At least 5 entries are awaited before
        // the first is read.
        waitUntil(() -> bar.getChildCount() >= 5);
        assertEquals("热门公司", ((TextView) bar.getChildAt(0)).getText().toString());

        // the user scrolls to a product of a section: the bar marks that section
        row("金百合婚宴套餐");
        // The section in view is drawn at full scale and the others smaller, so scaleX shows which
        // section the bar marks.
        assertTrue(find(bar, "婚宴酒店").getScaleX() == 1f && find(bar, "热门公司").getScaleX() < 1f);

        home.findViewById(R.id.iv_home_float_button).performClick();
        ((View) find(home.findViewById(R.id.cml_home_float_menu), "热门公司").getParent()).performClick();
        // Idling lets the jump from the float menu finish. The first visible row must then be the
        // 热门公司 section's title row.
        shadowOf(getMainLooper()).idle();
        int first = ((LinearLayoutManager) feed.getLayoutManager()).findFirstVisibleItemPosition();
        assertEquals("热门公司", text(feed.findViewHolderForAdapterPosition(first).itemView, R.id.tv_home_title));
    }
}
