/*
 * Builds and sends a statistics report. The constructor merges the caller's parameters with device
 * and build details, URL-encodes them into a query string appended to
 * AppBuildConfig.statisticsUrl, and stores the full URL through setName. run() then issues an HTTP
 * GET to getName(). The device lookups happen on the thread that constructs the task; only the
 * request runs where the task is executed, such as the shared ThreadPool the listeners use.
 */
package com.zenlanor.cma.recommend;

import android.content.Context;

import com.zenlanor.cma.AppBuildConfig;
import com.zenlanor.cma.clauncher.util.NamedRunnable;
import com.zenlanor.cma.statistics.StatUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;

public final class RecommendStatisticsTask extends NamedRunnable {
    private Context context;

    public RecommendStatisticsTask(Context context, Map<String, String> params) {
        super();
        this.context = context;
        String url = AppBuildConfig.statisticsUrl;
        // A null map is replaced with a fresh one; otherwise the caller's own map gains the device
        // fields in place.
        if (params == null)
            params = new HashMap<String, String>();

        params.put("serial", StatUtils.getImei(this.context));
        params.put("versionId", StatUtils.getVersionCode(this.context));
        params.put("phoneModelName", android.os.Build.MODEL);
        params.put("resolutionName", StatUtils.getScreenSize(this.context));
        params.put("androidVersion", android.os.Build.VERSION.RELEASE);
        // java.sql.Date serves only as a Date to format; SimpleDateFormat uses the device's
        // default time zone, giving a value like 2000-01-31.
        params.put("date",
                new SimpleDateFormat("yyyy-MM-dd").format(new java.sql.Date(
                        System.currentTimeMillis())));
        params.put("androidId", StatUtils.getAndroidId(this.context));
        params.put("networkType", StatUtils.getNetworkType(this.context));
        params.put("channelId", StatUtils.getChannel(this.context));
        params.put("mac", StatUtils.getMacAddress(this.context));
        params.put("locale", StatUtils.getLocalIp());
        params.put("launcherType", "1");

        // Query string of all non-null parameters, URL-encoded
        StringBuilder sb = new StringBuilder();
        try {
            sb.append("?");

            // HashMap iteration order is unspecified, so parameter order in the query varies;
            // entries with null values are skipped.
            for (Iterator<Map.Entry<String, String>> iterator = params.entrySet()
                    .iterator(); iterator.hasNext(); ) {
                Map.Entry<String, String> entry = iterator.next();
                if (entry.getValue() != null) {
                    sb.append(entry.getKey());
                    sb.append("=");
                    // Only values are encoded, not keys.
                    sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                    sb.append("&");
                }
            }

            // Removes the trailing '&'; for example, "?a=1&b=2&" becomes "?a=1&b=2". launcherType
            // is always set, so at least one pair is present to trim.
            sb.deleteCharAt(sb.length() - 1);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The complete URL is stored as the name so run() can read it back.
        setName(url + sb.toString());
    }

    @Override
    public final void run() {
        try {
            // Any failure is printed and dropped, with no retry or result returned.
            StatUtils.httpGet(getName());
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
