/*
 * Removes ads with ctype 2 from a result when Google Play is not installed on the device. The
 * check runs on every call, using the context from SdkContextEnv. The four ad lists are changed in
 * place. The html, VAST and MoPub lists are left untouched.
 */
package com.cy.ad.sdk.module.engine.handler.req;

import com.cy.ad.sdk.core.inject.tags.CyComponent;
import com.cy.ad.sdk.core.inject.tags.CyService;
import com.cy.ad.sdk.module.engine.context.SdkContextEnv;
import com.cy.ad.sdk.module.engine.util.GooglePlayUtil;
import com.zenlanor.monetization.cyads.entity.NativeAdsResultEntity;
import com.zenlanor.monetization.cyads.entity.NativeAppBannerAdsEntity;
import com.zenlanor.monetization.cyads.entity.NativeAppWallAdsEntity;
import com.zenlanor.monetization.cyads.entity.NativeLinkAdsEntity;
import com.zenlanor.monetization.cyads.entity.NativePicAdsEntity;

import java.util.LinkedList;
import java.util.List;

/**
 * 广告数据过滤器.如果设备没有安装gp,则去掉所有ctype为2的
 */
@CyComponent
public class ReqAdFilter {

    @CyService
    private SdkContextEnv sdkContextEnv;

    /**
     * A null entity or a device with Google Play leaves the entity unchanged. ReqCache parses a
     * new entity from JSON on each getAd, so this in-place removal does not change the cached
     * JSON.
     */
    public void filter(NativeAdsResultEntity entity) {
        if (null == entity) {
            return;
        }
        //gp没有安装,去掉ctype为2的
        if (!GooglePlayUtil.googlePlayIsInstalled(sdkContextEnv.getContext())) {
            //AppBanner
            if (null != entity.getAppBannerAdsList()) {
                // Matches go into a separate list and are removed after the loop. Removing inside
                // the for-each loop would break the iteration.
                List<NativeAppBannerAdsEntity> list = new LinkedList<NativeAppBannerAdsEntity>();
                for (NativeAppBannerAdsEntity temp : entity.getAppBannerAdsList()) {
                    if (temp.getCtype() == 2) {
                        list.add(temp);
                    }
                }
                if (list.size() > 0) {
                    // removeAll drops the collected items. For example, banner ctypes [1, 2, 2]
                    // leave only the ctype-1 banner.
                    entity.getAppBannerAdsList().removeAll(list);
                }
            }
            //AppWall
            if (null != entity.getAppWallAdsList()) {
                List<NativeAppWallAdsEntity> list = new LinkedList<NativeAppWallAdsEntity>();
                for (NativeAppWallAdsEntity temp : entity.getAppWallAdsList()) {
                    if (temp.getCtype() == 2) {
                        list.add(temp);
                    }
                }
                if (list.size() > 0) {
                    entity.getAppWallAdsList().removeAll(list);
                }
            }
            //PicAd
            if (null != entity.getPicAdsList()) {
                List<NativePicAdsEntity> list = new LinkedList<NativePicAdsEntity>();
                for (NativePicAdsEntity temp : entity.getPicAdsList()) {
                    if (temp.getCtype() == 2) {
                        list.add(temp);
                    }
                }
                if (list.size() > 0) {
                    entity.getPicAdsList().removeAll(list);
                }
            }
            //LinkAds
            if (null != entity.getLinkAdsList()) {
                List<NativeLinkAdsEntity> list = new LinkedList<NativeLinkAdsEntity>();
                for (NativeLinkAdsEntity temp : entity.getLinkAdsList()) {
                    if (temp.getCtype() == 2) {
                        list.add(temp);
                    }
                }
                if (list.size() > 0) {
                    entity.getLinkAdsList().removeAll(list);
                }
            }
        }
    }


}
