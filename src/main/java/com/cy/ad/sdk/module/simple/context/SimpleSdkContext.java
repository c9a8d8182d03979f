/*
 * Holds a lazily created singleton that starts the SDK's injection container and then starts each
 * service. getInstance sets the static CONFIG_TYPE, APP_ID, SDK_VERSION and ALL_CLASS only when it
 * creates the instance. init reads those statics, so they hold values only if getInstance has run.
 * init registers the classes, fills SdkContextEnv with the host's values, then calls appInit on
 * the cache, tracking, config, request-parameter and native-ads objects. appRestarted forwards the
 * restart to a similar set. Both methods are synchronized on the instance.
 */
package com.cy.ad.sdk.module.simple.context;

import android.app.Activity;
import android.content.Context;

import com.cy.ad.sdk.core.inject.ContainerEnv;
import com.cy.ad.sdk.core.inject.SdkContainer;
import com.cy.ad.sdk.core.inject.tags.CyComponent;
import com.cy.ad.sdk.core.inject.tags.CyConfigType;
import com.cy.ad.sdk.module.engine.cache.SdkCacheManager;
import com.cy.ad.sdk.module.engine.context.SdkContextEnv;
import com.cy.ad.sdk.module.engine.handler.base.ReportBufManager;
import com.cy.ad.sdk.module.engine.handler.config.ConfigHandler;
import com.cy.ad.sdk.module.engine.handler.impr.ImprHandler;
import com.cy.ad.sdk.module.engine.handler.req.ReqParams;
import com.cy.ad.sdk.module.engine.handler.track.TrackHandler;
import com.cy.ad.sdk.module.engine.page.start.StartupAdsCache;
import com.cy.ad.sdk.module.engine.util.CommonUtils;
import com.cy.ad.sdk.module.simple.config.def.NativePageDef;
import com.cy.ad.sdk.module.simple.page.nativeads.CyNativeAdsManager;
import com.cy.ad.sdk.module.simple.page.start.CyStartUpAdsLoader;

import java.lang.reflect.InvocationTargetException;

public class SimpleSdkContext implements ISimpleSdkContext {
    // 配置类型
    public static String CONFIG_TYPE;
    // 平台标识配置
    public static String APP_ID;
    // sdk版本号
    public static String SDK_VERSION;
    // 容器类所有字节码
    public static Class<?>[] ALL_CLASS;

    private static SimpleSdkContext simpleSdkContext;

    /**
     * The null check runs under a class-level lock, so concurrent first calls create one instance;
     * the statics are written only on that first call.
     */
    public static SimpleSdkContext getInstance() {
        synchronized (SimpleSdkContext.class) {
            if (simpleSdkContext == null) {
                simpleSdkContext = new SimpleSdkContext();
                CONFIG_TYPE = "line";
                APP_ID = "clauncher";
                SDK_VERSION = "1.1.3";
                ALL_CLASS = ClassConfig.ALL_CLASS;
            }
        }
        return simpleSdkContext;
    }

    public static <T> T findObject(Class<T> clazz) {
        return SdkContainer.findObject(clazz);
    }

    /**
     * Any exception from the container is printed and swallowed, so a failed creation returns null
     * and callers must check for it.
     */
    public static <T> T createObject(Class<T> clazz) {
        T val = null;
        try {
            val = SdkContainer.createObject(clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return val;
    }

    /**
     * Set only after every step in init succeeds; if a step throws it stays false, and the next
     * init call repeats the whole sequence, injection included.
     */
    private boolean mHasInit;

    private void initEnv(Context context, String productID, String channelTag, boolean outAdsSwitch) throws IllegalAccessException, InvocationTargetException {
        // Set before the two inject passes so they run under this config type.
        ContainerEnv.CONFIG_TYPE = CONFIG_TYPE;
        // Two passes over the same class list: config-type tagged classes first, then components.
        SdkContainer.inject(ALL_CLASS, CyConfigType.class);
        SdkContainer.inject(ALL_CLASS, CyComponent.class);

        // The env object comes from the container, and it receives the host's arguments plus
        // APP_ID and SDK_VERSION from getInstance.
        SdkContextEnv contextEnv = SdkContainer.findObject(SdkContextEnv.class);
        contextEnv.setContext(context);
        contextEnv.setUuid(productID);
        contextEnv.setChannelId(channelTag);
        contextEnv.setbOutAdsSwitch(outAdsSwitch);
        contextEnv.setAppId(APP_ID);
        contextEnv.setSdkVersion(SDK_VERSION);

        SdkContainer.over();
    }

    @Override
    public synchronized void init(Context context, String productID, String channelTag, boolean outAdsSwitch) {
        if (!mHasInit) {
            try {
                initEnv(context, productID, channelTag, outAdsSwitch);
                // The channel tag is also kept in a static on CommonUtils.
                CommonUtils.channelID = channelTag;

                findObject(SdkCacheManager.class).appInit();
                findObject(TrackHandler.class).appInit(context);
                findObject(ConfigHandler.class).appInit(outAdsSwitch);

                findObject(ReqParams.class).appInit(NativePageDef.APP_CATEGORIES);

                findObject(CyNativeAdsManager.class).appInit();

                // getInstance sets APP_ID to "clauncher", so this branch, and the matching one in
                // appRestarted, runs only if APP_ID is reassigned to "mobo" before the call.
                if ("mobo".equals(APP_ID)) {
                    findObject(StartupAdsCache.class).appInit(NativePageDef.STARTUP_PAGE);
                }

                mHasInit = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Synchronized like init, so a caller waits while init runs and then sees its final outcome.
     */
    public synchronized boolean isInit() {
        return mHasInit;
    }


    /**
     * Does not check mHasInit, so it relies on init having completed; ReportBufManager is
     * restarted last, after the other handlers.
     */
    @Override
    public synchronized void appRestarted(Activity activity, boolean isFirstOpen) {
        findObject(ConfigHandler.class).appRestarted(isFirstOpen);
        findObject(CyNativeAdsManager.class).appRestarted();
        findObject(ImprHandler.class).appRestarted();

        if ("mobo".equals(APP_ID)) {
            findObject(CyStartUpAdsLoader.class).appRestarted();
        }

        findObject(ReportBufManager.class).appRestarted();
    }
}
