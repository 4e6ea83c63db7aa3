// Stand-in for the Retrofit/TTNet network fork (com.bytedance.retrofit2 / com.bytedance.ttnet):
// the called members, doing real HTTP through OkHttp 4.
package com.bytedance.frameworks.baselib.network.http.util;

import android.util.Pair;

import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class UrlUtils {
    /** Splits a URL into (scheme://host[:port], path); its query parameters go, decoded, into queryOut. */
    public static Pair<String, String> parseUrl(String url, Map<String, String> queryOut) {
        URI uri = URI.create(url);
        if (uri.getRawQuery() != null) {
            for (String pair : uri.getRawQuery().split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                queryOut.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return new Pair<>(uri.getScheme() + "://" + uri.getRawAuthority(), uri.getRawPath());
    }
}
