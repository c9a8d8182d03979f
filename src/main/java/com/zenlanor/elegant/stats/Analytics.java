/*
 * Sends named events, with optional string parameters, to MobclickAgent using DataManager's shared
 * context. It also gathers device facts for reports: the Android ID, app version, country, channel
 * and network kind. post encodes a map as a UTF-8 form body and sends it on a new thread for each
 * call, reading only the reply's status. The other event and send methods just delegate under
 * other names.
 */
package com.zenlanor.elegant.stats;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.umeng.analytics.MobclickAgent;
import com.zenlanor.elegant.ConnectivityUtil;
import com.zenlanor.elegant.DataManager;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * The store's statistics: events go to the analytics SDK, device facts feed the download report,
 * and post sends that report (a form POST) on a background thread.
 */
public final class Analytics {

    private Analytics() {
    }

    public static void logEvent(String event) {
        // The context comes from DataManager, so callers need no Context of their own.
        MobclickAgent.onEvent(DataManager.getInstance().getContext(), event);
    }

    public static void logEvent(String event, Map<String, String> params) {
        MobclickAgent.onEvent(DataManager.getInstance().getContext(), event, params);
    }

    /**
     * onEvent, track and logEventWithParams are only other names for logEvent.
     */
    public static void onEvent(String event) {
        logEvent(event);
    }

    public static void onEvent(String event, Map<String, String> params) {
        logEvent(event, params);
    }

    public static void track(String event) {
        logEvent(event);
    }

    public static void logEventWithParams(String event, Map<String, String> params) {
        logEvent(event, params);
    }

    public static String getSerial(Context context) {
        // Settings.Secure.ANDROID_ID for this device.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getVersion(Context context) {
        // Gives an empty string if the package manager cannot find this app's own package.
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getCountry(Context context) {
        // Reports the abbreviation of the country that DataManager.getCountry picks.
        return DataManager.getCountry(context).abbreviation;
    }

    public static String getChannel(Context context) {
        return ConnectivityUtil.getChannelId(context);
    }

    public static String getNetworkMode(Context context) {
        // A null context, no active network, or one not yet connected gives none. Wi-Fi gives
        // wifi, and every other connected type gives mobile.
        NetworkInfo info = context == null ? null
                : ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    /**
     * Another name for getNetworkMode.
     */
    public static String getNetworkType(Context context) {
        return getNetworkMode(context);
    }

    public static void post(final String url, final Map<String, String> params) {
        // A new thread for each report keeps the network call off the caller's thread. Failures
        // are only printed, and the caller gets no result.
        new Thread() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    StringBuilder form = new StringBuilder();
                    // In the map's iteration order, {a=1, b=x y} becomes a=1&b=x+y; String.valueOf
                    // turns a null value into the text null.
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        if (form.length() > 0) {
                            form.append('&');
                        }
                        form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
                    }
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("POST");
                    // setDoOutput(true) has to come before getOutputStream for the request to
                    // carry a body.
                    conn.setDoOutput(true);
                    conn.setConnectTimeout(6000);
                    conn.setReadTimeout(6000);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = conn.getOutputStream();
                    out.write(form.toString().getBytes("UTF-8"));
                    out.close();
                    // Reading the status makes the request complete; the reply body is never read.
                    conn.getResponseCode();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }.start();
    }

    /**
     * request and sendRequest only pass on to post.
     */
    public static void request(String url, Map<String, String> params) {
        post(url, params);
    }

    public static void sendRequest(String url, Map<String, String> params) {
        post(url, params);
    }
}
