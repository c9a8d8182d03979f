/*
 * Builds a VIEW intent for a URL that prefers a known browser. createBrowserIntent asks the
 * package manager which activities handle a bare http URI and passes their package names to
 * findBrowserIntent. That method walks BROWSER_PACKAGES in order and pins the intent to the first
 * installed match. When no match is found, or the pinned intent does not resolve, a plain VIEW
 * intent is returned for the system to route.
 */
package com.zenlanor.elegant.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class BrowserIntents {
    /**
     * Order sets priority, so an earlier entry wins when several are installed; an entry matches
     * any installed package name that starts with it.
     */
    private static final String[] BROWSER_PACKAGES = {
            "com.android.chrome",
            "com.UCMobile",
            "com.uc.browser.hd",
            "com.sec.android.app.sbrowser",
            "com.android.browser"
    };

    public static Intent createBrowserIntent(Context context, String url) {
        Uri httpUri = Uri.parse("http://");
        Intent probeIntent = new Intent("android.intent.action.VIEW", httpUri);
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(probeIntent, 0);
        List<String> packageNames = new ArrayList<>(resolveInfos.size());
        Iterator<ResolveInfo> iterator = resolveInfos.iterator();
        Intent intent;
        while (iterator.hasNext()) {
            packageNames.add(iterator.next().activityInfo.packageName);
        }
        intent = findBrowserIntent(packageNames, url);
        if ((intent == null)
                || (context.getPackageManager().resolveActivity(intent, 65536) == null)) {
            intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        }
        return intent;
    }

    private static Intent findBrowserIntent(List<String> resolveInfoList, String url) {
        Intent intent = null;
        if ((resolveInfoList != null) && (resolveInfoList.size() > 0)) {
            String[] packages = BROWSER_PACKAGES;
            int j = packages.length;
            for (int i = 0; i < j; i++) {
                String prefix = packages[i];
                String str;
                if (!TextUtils.isEmpty(prefix)) {
                    // Finds the first installed package that starts with this prefix; str ends up
                    // null when none matches, and the loop moves on to the next preference.
                    Iterator<String> iterator = resolveInfoList.iterator();
                    do {
                        if (!iterator.hasNext()) {
                            str = null;
                            break;
                        }
                        str = iterator.next();
                    }
                    while (!str.startsWith(prefix));
                } else {
                    str = null;
                }
                if (!TextUtils.isEmpty(str)) {
                    intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    intent.setPackage(str);
                    break;
                }
            }
            return intent;
        }
        return intent;
    }

}
