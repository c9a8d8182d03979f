/*
 * Passed to loadAds, it receives either the result entity on success or an int code on failure.
 */
package com.zenlanor.monetization.cyads.nativeads;

import com.zenlanor.monetization.cyads.entity.NativeAdsResultEntity;

public interface ICyNativeAdsListener {
    void onAdsRequestSucceed(NativeAdsResultEntity adsReution);
    
    void onAdsRequestFailed(int code);
}
