/*
 * Declares the two lifecycle calls a host app makes: one-time setup and a per-restart refresh.
 */
package com.cy.ad.sdk.module.simple.context;

import android.app.Activity;
import android.content.Context;

public interface ISimpleSdkContext {

    void init(Context context, String productID, String channelTag, boolean outAdsSwitch);

    void appRestarted(Activity activity, boolean isFirstOpen);
}
