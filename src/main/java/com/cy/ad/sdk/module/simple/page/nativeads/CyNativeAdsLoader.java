/*
 * Adapts a CyNativeAds to the INativeAdsLoader interface so a caller's ICyNativeAdsListener
 * receives load results. loadAds builds at most one ICyNativeAdsBack per listener and remembers it
 * in a WeakHashMap keyed on that listener. Each adapter reaches the listener only through a
 * WeakReference, so neither the map nor the adapter keeps the listener alive. Restart and
 * visibility calls go straight to the wrapped CyNativeAds.
 */
package com.cy.ad.sdk.module.simple.page.nativeads;

import com.cy.ad.sdk.module.base.util.LogUtils;
import com.cy.ad.sdk.module.engine.page.nativeads.CyNativeAds;
import com.cy.ad.sdk.module.engine.page.nativeads.ICyNativeAdsBack;
import com.zenlanor.monetization.cyads.entity.NativeAdsResultEntity;
import com.zenlanor.monetization.cyads.interfaces.INativeAdsLoader;
import com.zenlanor.monetization.cyads.nativeads.ICyNativeAdsListener;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public class CyNativeAdsLoader implements INativeAdsLoader {
    /**
     * Keys are weak and adapter values strong; since an adapter holds only a WeakReference to its
     * key, the entry can drop once the listener is collected.
     */
    private Map<ICyNativeAdsListener, ICyNativeAdsBack> moboListeners = new WeakHashMap<ICyNativeAdsListener, ICyNativeAdsBack>();
    private CyNativeAds cyNativeAds;

    public CyNativeAdsLoader(CyNativeAds cyNativeAds) {
        this.cyNativeAds = cyNativeAds;
    }

    public void appRestarted() {
        cyNativeAds.appRestarted();
    }

    public CyNativeAds getCyNativeAds() {
        return cyNativeAds;
    }

    @Override
    public void loadAds(ICyNativeAdsListener moboNativeAdsListener, boolean view) {
        // Built on every call but only captured when a new adapter is created.
        final WeakReference<ICyNativeAdsListener> reference = new WeakReference<ICyNativeAdsListener>(moboNativeAdsListener);
        ICyNativeAdsBack adsBack = null;
        // A null listener leaves adsBack null, and cyLoadAds is still called with null.
        if (moboNativeAdsListener != null) {
            // A second call with the same listener reuses the first adapter, so cyNativeAds
            // receives the same callback object each time.
            if (moboListeners.containsKey(moboNativeAdsListener)) {
                adsBack = moboListeners.get(moboNativeAdsListener);
            } else {
                adsBack = new ICyNativeAdsBack() {

                    // Each callback reads the listener from the weak reference and checks it
                    // for null before forwarding.

                    @Override
                    public void onAdsRequestFailed(int errorCode) {
                        ICyNativeAdsListener listener = reference.get();
                        if (listener != null) {
                            listener.onAdsRequestFailed(errorCode);
                        }
                    }

                    @Override
                    public void onAdsRequestSucceed(NativeAdsResultEntity requestAdsResult) {
                        LogUtils.LogV(CyNativeAdsLoader.class.getSimpleName(), "loadAds.onAdsRequestSucceed");
                        ICyNativeAdsListener listener = reference.get();
                        if (listener != null) {
                            listener.onAdsRequestSucceed(requestAdsResult);
                        }
                    }
                };
                moboListeners.put(moboNativeAdsListener, adsBack);
            }
        }

        cyNativeAds.cyLoadAds(adsBack, view);
    }

    @Override
    public synchronized void onVisibleChanged(boolean isVisble) {
        cyNativeAds.cyOnVisibleChanged(isVisble);
    }

}
