/*
 * Reports whether the Play Store package is installed by asking PackageManager for its package
 * info.
 */
package com.cy.ad.sdk.module.engine.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class GooglePlayUtil
{

    public static final String GOOGLEPLAYAPP = "com.android.vending";

    public static boolean googlePlayIsInstalled(Context ctx)
    {
        boolean hasGooglePlay = false;
        PackageInfo packageInfo = null;

        PackageManager pm = ctx.getPackageManager();
        try
        {
            // An absent package throws NameNotFoundException, which leaves packageInfo null and
            // makes the result false. A null ctx throws before this point.
            packageInfo = pm.getPackageInfo(GOOGLEPLAYAPP, 0);
        } catch (PackageManager.NameNotFoundException e)
        {
        }

        if (packageInfo != null)
        {
            hasGooglePlay = true;
        }

        return hasGooglePlay;
    }

}
