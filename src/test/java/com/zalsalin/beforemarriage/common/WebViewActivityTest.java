/*
 * Checks the in-app web page in its modes: a URL loaded under the given title, HTML long enough to
 * need the static buffer arriving intact with a base URL derived from the stub server, and that
 * HTML surviving the activity being recreated. Each page is reached as the app reaches it, by
 * starting it from a plain activity and following the started intent.
 */
package com.zalsalin.beforemarriage.common;

import android.app.Activity;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zalsalin.beforemarriage.AppCase;
import com.zalsalin.beforemarriage.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class WebViewActivityTest extends AppCase {

    @Test
    public void showsAUrlOrTheGivenHtml() {
        String url = server.baseUrl() + "img/expo.png";
        Activity from = Robolectric.setupActivity(Activity.class);
        WebViewActivity.startFromUrl(from, "梨城婚博会", url);
        WebViewActivity page = follow(from, WebViewActivity.class);
        assertEquals("梨城婚博会", page.getTitle().toString());
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());

        // HTML longer than an intent extra should carry goes by the static buffer
        StringBuilder html = new StringBuilder("<p>");
        // The text starts at 3 characters and grows 2 at a time, so the loop ends at 4097
        // characters, one past 4096.
        while (html.length() <= 4096) {
            html.append("备婚");
        }
        WebViewActivity.start(from, "", html.toString());
        page = follow(from, WebViewActivity.class);
        ShadowWebView.LoadDataWithBaseURL shown = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL();
        assertEquals(html.toString(), shown.data);
        // The expected base URL is the stub server's address with its "api/" segment removed.
        assertEquals(server.baseUrl().replace("api/", ""), shown.baseUrl);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, ((WebView) page.findViewById(R.id.web_view)).getSettings().getMixedContentMode());

        // a page rebuilt, as on rotation, shows the same HTML
        WebViewActivity.start(from, "", html.toString());
        // Built from the started intent directly rather than through follow, so the controller
        // stays in hand for recreate().
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(from).getNextStartedActivity()).setup();
        controller.recreate();
        shown = shadowOf((WebView) controller.get().findViewById(R.id.web_view)).getLastLoadDataWithBaseURL();
        assertEquals(html.toString(), shown.data);
    }
}
