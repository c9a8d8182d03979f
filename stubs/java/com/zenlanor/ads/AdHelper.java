/*
 * Stand-in for the ad-network helper com.zenlanor.ads.AdHelper, which is not part of the tree
 * and which no package registry serves. The theme screens build it with an ad-unit key and ask
 * it to load an ad; this stand-in loads nothing.
 */
package com.zenlanor.ads;

import android.content.Context;
import android.util.Log;

public class AdHelper {
    private final String unitKey;

    public AdHelper(Context context, String unitKey, Object listener) {
        this.unitKey = unitKey;
    }

    public void loadAd() {
        Log.i("AdHelper", "loadAd " + unitKey + ": stand-in, no ad network");
    }
}
