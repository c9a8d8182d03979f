/*
 * Calls Google Play services by reflection, loading classes by name with Class.forName and
 * invoking them through MethodBuilder. If the classes are absent, isGpsAvailable returns false and
 * getGpsAdsId returns null. getGpsAdsId first obtains the advertising info object and then passes
 * it to reflectedGetAdvertisingId to read the id.
 */
package com.cy.ad.sdk.module.engine.util;

import android.content.Context;

import com.cy.ad.sdk.module.base.util.LogUtils;

public class GpsUtils
{
    private static String sPlayServicesUtilClassName = "com.google.android.gms.common.GooglePlayServicesUtil";
    private static String sAdvertisingIdClientClassName = "com.google.android.gms.ads.identifier.AdvertisingIdClient";
    public static final String ADVERTISING_ID_KEY = "advertisingId";
    public static final int GOOGLE_PLAY_SUCCESS_CODE = 0;

    public static boolean isGpsAvailable(Context context)
    {
        try
        {
            // Invokes the static availability check with a null target and the given context. Only
            // a status of 0 counts as available; any other status or any exception gives false.
            Object playServicesStatusCodeObject = new MethodBuilder(null,
                    "isGooglePlayServicesAvailable")
                    .setStatic(Class.forName(sPlayServicesUtilClassName))
                    .addParam(Context.class, context).execute();
            if (null != playServicesStatusCodeObject)
            {
                Integer playServicesStatusCode = (Integer) playServicesStatusCodeObject;
                if (playServicesStatusCode == GOOGLE_PLAY_SUCCESS_CODE)
                {
                    return true;
                }
            }
        } catch (Exception e)
        {
        }
        return false;
    }

    public static String getGpsAdsId(Context context)
    {
        String adId = null;
        try
        {
            Object objParam = new MethodBuilder(null, "getAdvertisingIdInfo")
                    .setStatic(Class.forName(sAdvertisingIdClientClassName))
                    .addParam(Context.class, context).execute();
            // Passing null as the default makes a failed id read return null.
            adId = reflectedGetAdvertisingId(objParam, null);
        } catch (ClassNotFoundException e)
        {
            LogUtils.LogE(GpsUtils.class.getSimpleName(),
                    String.valueOf(e));
        } catch (Exception e)
        {
            LogUtils.LogE(GpsUtils.class.getSimpleName(),
                    String.valueOf(e));
        }
        return adId;
    }

    /**
     * Calls getId on the info object and returns defaultValue if the call or the cast to String
     * fails.
     */
    static String reflectedGetAdvertisingId(Object adInfo,
            String defaultValue)
    {
        String adId;
        try
        {
            adId = (String) new MethodBuilder(adInfo, "getId").execute();
        } catch (Exception e)
        {
            adId = defaultValue;
        }
        return adId;
    }
}
