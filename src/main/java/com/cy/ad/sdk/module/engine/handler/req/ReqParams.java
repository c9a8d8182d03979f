/*
 * Builds the device and app parameters for each ad request. A shared template is created under a
 * class-wide lock on first use and then reused. Later calls refresh only the request id and search
 * option, and each caller gets a new NativeAdsRequestEntity copied field by field from the
 * template. appInit can warm things up on a background thread.
 */
package com.cy.ad.sdk.module.engine.handler.req;

import android.content.Context;

import com.cy.ad.sdk.core.inject.tags.CyComponent;
import com.cy.ad.sdk.core.inject.tags.CyService;
import com.cy.ad.sdk.module.base.util.NetWorkUtil;
import com.cy.ad.sdk.module.base.util.ThreadManager;
import com.cy.ad.sdk.module.engine.context.SdkContextEnv;
import com.cy.ad.sdk.module.engine.util.CommonUtils;
import com.cy.ad.sdk.module.engine.util.GoogleAdUtil;
import com.zenlanor.monetization.cyads.entity.NativeAdsRequestEntity;

import java.util.Map;

/**
 * 用于请求 NativeAdsRequestEntity params entity
 */
@CyComponent
public class ReqParams {

    @CyService
    private SdkContextEnv sdkContextEnv;

    /**
     * Template reused across requests. Device fields such as net, language and display size are
     * captured once, on the first call, and never refreshed afterwards.
     */
    private NativeAdsRequestEntity requestEntity;

    public ReqParams() {

    }

    //用来在初始化线程中异步生产一下基本数据
    public void appInit(final String cId) {
        // The background init runs only when hasGPService returns exactly 1 and the device is
        // online.
        if (1 == CommonUtils.hasGPService(sdkContextEnv.getContext()) && NetWorkUtil.isOnline(sdkContextEnv.getContext())) {
            ThreadManager.getInstance().executeRunnable(new ReqParamsInitRunnable(this, cId));
        }
    }

    public NativeAdsRequestEntity getRequestAdsParams(String pageId) {
        return getRequestAdsParams(pageId, null);
    }

    /**
     * 获取参数实体
     *
     * @param pageId
     * @param params
     * @return
     */
    public NativeAdsRequestEntity getRequestAdsParams(String pageId, Map<String, String> params) {
        // The no-params overload passes null, so option comes from
        // CommonUtils.getSearchKeyFromParams(null).
        Context context = sdkContextEnv.getContext();
        NativeAdsRequestEntity ret = null;
        // The lock is the class object, not the instance, so all ReqParams instances share one
        // lock while building or updating their template.
        synchronized (ReqParams.class) {
            ret = new NativeAdsRequestEntity();
            // On later calls only reqId and option change. All other fields keep their first-call
            // values.
            if (null != requestEntity) {//公共数据不用每次请求时都重新生成
                requestEntity.reqId = CommonUtils.getReqId(pageId);
                requestEntity.option = CommonUtils.getSearchKeyFromParams(params);
            } else {//生成公共的NativeAdsRequestEntity
                // First call: every device lookup runs here, inside the lock, so other callers
                // wait until it finishes. getDisplayInfo is read at index 1 for height, index 2
                // for width and index 0 for dm.
                requestEntity = new NativeAdsRequestEntity();
                requestEntity.reqId = CommonUtils.getReqId(pageId);
                //google广告id
                GoogleAdUtil.initGoogleAdsId(context);
                // initGoogleAdsId runs first, then the id is read.
                String googleAdId = GoogleAdUtil.getGoogleAdsId(context);
                requestEntity.adId = googleAdId;
                //aId
                requestEntity.aId = CommonUtils.getAid(context);
                //imei
                requestEntity.imei = CommonUtils.getImei(context);
                //deviceId
                requestEntity.deviceId = CommonUtils.getDeviceId(context);
                //mac
                requestEntity.mac = CommonUtils.getMac(context);
                //lan
                requestEntity.lan = CommonUtils.getLanguage();
                //net
                requestEntity.net = CommonUtils.getNet(context);
                //hasGP
                requestEntity.hasGP = CommonUtils.hasGP(context);
                //ua
                requestEntity.ua = CommonUtils.getUAInfo();
                //chId
                requestEntity.chId = CommonUtils.getChannelId(context);
                //ver
                requestEntity.ver = sdkContextEnv.getSdkVersion();
                //appId
                requestEntity.appId = sdkContextEnv.getAppId();
                //height
                requestEntity.height = String.valueOf(CommonUtils.getDisplayInfo(context)[1]);
                //width
                requestEntity.width = String.valueOf(CommonUtils.getDisplayInfo(context)[2]);
                //dm
                requestEntity.dm = String.valueOf(CommonUtils.getDisplayInfo(context)[0]);
                //uuid
                requestEntity.uuid = sdkContextEnv.getUuid();
                //option
                requestEntity.option = CommonUtils.getSearchKeyFromParams(params);
            }
            //数据赋值
            ret.reqId = requestEntity.reqId;
            // Copying into ret means a caller changing its returned entity does not change the
            // shared template.
            ret.adId = requestEntity.adId;
            ret.aId = requestEntity.aId;
            ret.imei = requestEntity.imei;
            ret.deviceId = requestEntity.deviceId;
            ret.mac = requestEntity.mac;
            ret.lan = requestEntity.lan;
            ret.net = requestEntity.net;
            ret.hasGP = requestEntity.hasGP;
            ret.ua = requestEntity.ua;
            ret.chId = requestEntity.chId;
            ret.ver = requestEntity.ver;
            ret.appId = requestEntity.appId;
            ret.height = requestEntity.height;
            ret.width = requestEntity.width;
            ret.dm = requestEntity.dm;
            ret.uuid = requestEntity.uuid;
            ret.option = requestEntity.option;
        }
        // Built and returned inside the same locked section, so reqId and option always belong to
        // this call's pageId and params.
        return ret;
    }

}
