/*
 * Caches the Google Play advertising id in the ADS_SETTING_DOMAIN preferences file.
 * initGoogleAdsId checks for Play services through GpsUtils, fetches the id and stores it.
 * getGoogleAdsId only reads the stored value, so it returns "" until an init call has saved an id.
 */
package com.cy.ad.sdk.module.engine.util;

import android.content.Context;

import com.cy.ad.sdk.core.util.StringUtils;
import com.cy.ad.sdk.module.base.util.LogUtils;

public class GoogleAdUtil
{
    private static final SharePreferenceDataManager.KEY<String> KEY_GOOGLEPLAY_ADSID = new SharePreferenceDataManager.KEY<>(
            "googleplay_adsid", "");// googleplayads id
    private static final String XML_NAME = "ADS_SETTING_DOMAIN";
    /**
     * 获取 googleplayAdsid 值
     */
    public static String getGoogleAdsId(Context mContext)
    {
        String strAdsId = "";

        if (null == mContext)
        {
            return strAdsId;
        }
        // Reads through the application context, using the same file and key that initGoogleAdsId
        // writes.
        strAdsId = SharePreferenceDataManager.getString(
                mContext.getApplicationContext(), XML_NAME, KEY_GOOGLEPLAY_ADSID.key, KEY_GOOGLEPLAY_ADSID.defaultValue);
        if (StringUtils.isEmpty(strAdsId))
        {
            strAdsId = "";
        }
        return strAdsId;
    }

    /**
     * 获取并保存 google play ads id
     */
    public static void initGoogleAdsId(Context psContext)
    {
        try
        {
            if (null != psContext)
            {
                if (GpsUtils.isGpsAvailable(psContext))
                {
                    String strPlayGoogleAdsId = GpsUtils.getGpsAdsId(psContext);
                    // An empty or null id is not written, so an id saved earlier stays in place;
                    // any exception is logged and swallowed.
                    if (!StringUtils.isEmpty(strPlayGoogleAdsId))
                    {
                        SharePreferenceDataManager.setString(psContext, XML_NAME,
                                KEY_GOOGLEPLAY_ADSID.key, strPlayGoogleAdsId);
                    }
                }
            }
        } catch (Exception e)
        {
            LogUtils.LogE("initGoogleAdsId",
                    "get googleplay ads id failure." + e.getMessage());
        }
    }
}
