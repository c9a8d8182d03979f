/*
 * Small network helpers: a connectivity check, a query-string builder and a disconnect that
 * accepts null.
 */
package com.zenlanor.elegant.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * Network helpers of the search screen and its suggestion download.
 */
public final class ConnectionUtils {

    private ConnectionUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager, no active network, or one that is still connecting all
        // count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The URL with the parameters as its query, in name order. (The service's request signature
     * is not known here, so none is added.)
     */
    public static String buildSignedUrl(Context context, String url, Map<String, Object> params) {
        StringBuilder query = new StringBuilder();
        // Copying into a TreeMap sorts the parameters by name, so the same parameters always give
        // the same URL.
        for (Map.Entry<String, Object> e : new TreeMap<String, Object>(params).entrySet()) {
            try {
                // {b=2, a=x y} gives a=x+y&b=2, and a null value becomes the text null.
                query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            } catch (UnsupportedEncodingException ex) {
                // Every Java platform supports UTF-8, so this is not expected to happen.
                throw new IllegalStateException(ex);
            }
        }
        // With no parameters the URL comes back unchanged. Otherwise the query is joined with ?,
        // or with & when the URL already has one: p?k=1 gives p?k=1&a=x+y.
        return query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query;
    }

    public static void disconnect(HttpURLConnection connection) {
        if (connection != null) {
            connection.disconnect();
        }
    }
}
