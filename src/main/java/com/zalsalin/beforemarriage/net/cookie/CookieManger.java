package com.zalsalin.beforemarriage.net.cookie;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Keeps the cookies each host sets, in memory for the life of the process. A new cookie replaces
 * the kept one of the same name; expired cookies are not sent.
 */
public class CookieManger implements CookieJar {

    private final Map<String, List<Cookie>> cookies = new HashMap<>();

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> received) {
        List<Cookie> kept = cookies.get(url.host());
        if (kept == null) {
            kept = new ArrayList<>();
            cookies.put(url.host(), kept);
        }
        for (Cookie cookie : received) {
            for (Iterator<Cookie> it = kept.iterator(); it.hasNext(); ) {
                if (it.next().name().equals(cookie.name())) {
                    it.remove();
                }
            }
            kept.add(cookie);
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        List<Cookie> kept = cookies.get(url.host());
        if (kept != null) {
            long now = System.currentTimeMillis();
            for (Cookie cookie : kept) {
                if (cookie.expiresAt() > now && cookie.matches(url)) {
                    result.add(cookie);
                }
            }
        }
        return result;
    }
}
