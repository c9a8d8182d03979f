/*
 * Holds the active ConfigEntity and keeps it in step with ConfigCache: reloadParam fills it from
 * the local cache, execute starts a background ConfigRunnable when the device is online, and that
 * runnable hands the server's answer back through updateConfig, which persists it before swapping
 * it in.
 */
package com.cy.ad.sdk.module.engine.handler.config;

import com.cy.ad.sdk.core.inject.SdkContainer;
import com.cy.ad.sdk.core.inject.tags.CyComponent;
import com.cy.ad.sdk.core.inject.tags.CyService;
import com.cy.ad.sdk.module.base.util.NetWorkUtil;
import com.cy.ad.sdk.module.base.util.ThreadManager;
import com.cy.ad.sdk.module.engine.context.SdkContextEnv;
import com.cy.ad.sdk.module.engine.logm.LogMessage;
import com.cy.ad.sdk.module.engine.util.CommonUtils;
import com.zenlanor.monetization.cyads.entity.CyAdsConfigEntity;

@CyComponent
public class ConfigParams {
    protected ConfigEntity entity;
    @CyService
    private LogMessage logMessage;
    @CyService
    private ConfigCache configCache;
    @CyService
    private SdkContextEnv sdkContextEnv;

    /**
     * Builds a new request payload from SdkContextEnv on every call; height and width come from
     * two slots of the CommonUtils.getDisplayInfo array, converted to strings.
     */
    public CyAdsConfigEntity getConfigEntity() {
        CyAdsConfigEntity entity = new CyAdsConfigEntity();
        entity.chId = sdkContextEnv.getChannelId();
        entity.height = String.valueOf(CommonUtils.getDisplayInfo(sdkContextEnv.getContext())[1]);
        entity.width = String.valueOf(CommonUtils.getDisplayInfo(sdkContextEnv.getContext())[2]);
        entity.sdkVer = sdkContextEnv.getSdkVersion();
        entity.appId = sdkContextEnv.getAppId();
        return entity;
    }

    public void reloadParam(boolean interol) {
        if (null == entity) {
            entity = new ConfigEntity();
        }

        // load config from local cache
        configCache.load(entity);
        logMessage.addMsg("config", entity);
    }

    protected synchronized void updateConfig(ConfigEntity e) {
        // Saving first means the cache already holds the new values by the time the swapped
        // reference is visible.
        configCache.save(e);
        entity = e;
    }

    public void execute() {
        // When offline nothing is sent and nothing is scheduled for later; the current entity
        // stays as loaded.
        if (NetWorkUtil.isOnline(sdkContextEnv.getContext())) {
            Runnable thread = SdkContainer.createObject(ConfigRunnable.class);
            ThreadManager.getInstance().executeRunnable(thread);
        }
    }
}
