// Stand-in for OkGo (com.lzy.okgo.cookie.store.PersistentCookieStore): an OkHttp cookie jar kept
// per host in memory and, once OkGo is initialised, in SharedPreferences across runs.
package com.lzy.okgo.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * A CookieJar itself here, while OkGo's PersistentCookieStore is a CookieStore that OkGo wraps in
 * a cookie jar.
 */
public class PersistentCookieStore implements CookieJar {

    /** host -> (name + domain + path) -> cookie */
    private final Map<String, Map<String, Cookie>> cookies = new HashMap<>();
    private final SharedPreferences prefs;

    public PersistentCookieStore() {
        Context context = OkGo.getContext();
        // Without OkGo.init this store keeps cookies in memory only, where OkGo's store fails on
        // the missing context.
        prefs = context == null ? null : context.getSharedPreferences("okgo_cookie", Context.MODE_PRIVATE);
        if (prefs != null) {
            for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
                String host = entry.getKey();
                HttpUrl url = HttpUrl.parse("http://" + host + "/");
                if (url == null || !(entry.getValue() instanceof String)) {
                    continue;
                }
                for (String line : ((String) entry.getValue()).split("\n")) {
                    Cookie cookie = Cookie.parse(url, line);
                    if (cookie != null) {
                        hostCookies(host).put(key(cookie), cookie);
                    }
                }
            }
        }
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
        Map<String, Cookie> map = hostCookies(url.host());
        for (Cookie cookie : list) {
            map.put(key(cookie), cookie);
        }
        if (prefs != null) {
            StringBuilder sb = new StringBuilder();
            for (Cookie cookie : map.values()) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(cookie.toString());
            }
            prefs.edit().putString(url.host(), sb.toString()).apply();
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        Map<String, Cookie> map = cookies.get(url.host());
        if (map != null) {
            long now = System.currentTimeMillis();
            for (Cookie cookie : map.values()) {
                // Expired cookies are skipped but stay in memory and preferences; OkGo's store
                // deletes them.
                if (cookie.expiresAt() > now && cookie.matches(url)) {
                    result.add(cookie);
                }
            }
        }
        return result;
    }

    private Map<String, Cookie> hostCookies(String host) {
        Map<String, Cookie> map = cookies.get(host);
        if (map == null) {
            map = new LinkedHashMap<>();
            cookies.put(host, map);
        }
        return map;
    }

    private static String key(Cookie cookie) {
        return cookie.name() + "@" + cookie.domain() + cookie.path();
    }
}
