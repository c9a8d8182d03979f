/*
 * Converts request entities to JSON strings and parses server responses into
 * NativeAdsResultEntity. Each item in the response's data array is sorted by its type field into
 * one of seven typed lists. Items for already-installed packages are dropped from four of those
 * lists, using PackageManager through the given Context. Parse failures end in a null result
 * rather than an exception.
 */
package com.cy.ad.sdk.module.engine.handler.req;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.cy.ad.sdk.core.util.StringUtils;
import com.cy.ad.sdk.module.base.util.LogUtils;
import com.zenlanor.monetization.cyads.entity.CyCustomHtmlEntity;
import com.zenlanor.monetization.cyads.entity.CyMopubAdsEntity;
import com.zenlanor.monetization.cyads.entity.NativeAdsRequestEntity;
import com.zenlanor.monetization.cyads.entity.NativeAdsResultEntity;
import com.zenlanor.monetization.cyads.entity.NativeAppBannerAdsEntity;
import com.zenlanor.monetization.cyads.entity.NativeAppWallAdsEntity;
import com.zenlanor.monetization.cyads.entity.NativeLinkAdsEntity;
import com.zenlanor.monetization.cyads.entity.NativePicAdsEntity;
import com.zenlanor.monetization.cyads.entity.vast.CyAdsVastEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReqJson {

    /**
     * Returns null for a null entity. If a put throws, the string still contains the keys added
     * before it.
     */
    public static String adsRequestEnity2JSON(NativeAdsRequestEntity entity) {
        String ret = null;
        JSONObject json = null;
        if (null != entity) {
            json = new JSONObject();
            try {
                json.put("reqId", entity.reqId);
                json.put("adId", entity.adId);
                json.put("aId", entity.aId);
                json.put("imei", entity.imei);
                json.put("deviceId", entity.deviceId);
                json.put("mac", entity.mac);
                json.put("lan", entity.lan);
                json.put("net", entity.net);
                json.put("hasGP", entity.hasGP);
                json.put("ua", entity.ua);
                json.put("chId", entity.chId);
                json.put("ver", entity.ver);
                json.put("appId", entity.appId);
                json.put("height", entity.height);
                json.put("width", entity.width);
                json.put("dm", entity.dm);
                json.put("uuid", entity.uuid);
                json.put("option", entity.option);
            } catch (JSONException e) {
                LogUtils.LogV(ReqJson.class.getSimpleName(), e.getMessage());
            }
            ret = json.toString();
        }
        return ret;
    }


    /**
     * Always builds a new entity. The missing keys reqId and invalidTime default to an empty
     * string and 0.
     */
    public static NativeAdsResultEntity JSON2ResultEntity(Context context, String jsonStr) {
        NativeAdsResultEntity sucEntity = new NativeAdsResultEntity();
        try {
            // A null or malformed jsonStr throws here and is caught below, so the method returns
            // null.
            JSONObject json = new JSONObject(jsonStr);
            //reqId
            sucEntity.setReqId(json.optString("reqId"));
            //有效期
            sucEntity.setInvalidTime(json.optLong("invalidTime"));
            //实例化数据
            JSONArray jsonArr = json.optJSONArray("data");
            // When data is absent, the list setters are never called, and the entity carries only
            // reqId and invalidTime.
            if (null != jsonArr) {
                List<NativeAppWallAdsEntity> appWallAdsList = new ArrayList<NativeAppWallAdsEntity>();
                List<NativeAppBannerAdsEntity> appBannerAdsList = new ArrayList<NativeAppBannerAdsEntity>();
                List<NativePicAdsEntity> picAdsList = new ArrayList<NativePicAdsEntity>();
                List<NativeLinkAdsEntity> linkAdsList = new ArrayList<NativeLinkAdsEntity>();
                List<CyCustomHtmlEntity> htmlAdsList = new ArrayList<CyCustomHtmlEntity>();
                List<CyAdsVastEntity> vastAdsList = new ArrayList<CyAdsVastEntity>();
                List<CyMopubAdsEntity> mopubAdsList = new ArrayList<CyMopubAdsEntity>();
                for (int i = 0; i < jsonArr.length(); i++) {
                    // optJSONObject yields null for an element that is not an object. The optInt
                    // call then throws, the general catch handles it, and the whole result becomes
                    // null.
                    JSONObject jsonItem = jsonArr.optJSONObject(i);
                    int type = jsonItem.optInt("type");
                    switch (type) {
                        case 1://AppWall 把已安装的应用去掉
                            NativeAppWallAdsEntity appWallItem = new NativeAppWallAdsEntity(jsonItem);
                            if (!StringUtils.isEmpty(appWallItem.getPackageName())) {
                                // This break exits the switch, not just the if, so an installed
                                // app's item is never added. For example, a type-1 item for an
                                // installed package is skipped, while a type-3 item with an empty
                                // package name is kept.
                                if (isInstall(context, appWallItem.getPackageName())) {
                                    break;
                                }
                            }
                            appWallAdsList.add(appWallItem);
                            break;
                        case 2://AppBanner
                            NativeAppBannerAdsEntity appBannerItem = new NativeAppBannerAdsEntity(jsonItem);
                            if (!StringUtils.isEmpty(appBannerItem.getPackageName())) {
                                if (isInstall(context, appBannerItem.getPackageName())) {
                                    break;
                                }
                            }
                            appBannerAdsList.add(appBannerItem);
                            break;
                        case 3://PicAds
                            NativePicAdsEntity picAdsItem = new NativePicAdsEntity(jsonItem);
                            if (!StringUtils.isEmpty(picAdsItem.getPackageName())) {
                                if (isInstall(context, picAdsItem.getPackageName())) {
                                    break;
                                }
                            }
                            picAdsList.add(picAdsItem);
                            break;
                        case 4://LinkAds
                            NativeLinkAdsEntity linkAdsItem = new NativeLinkAdsEntity(jsonItem);
                            if (!StringUtils.isEmpty(linkAdsItem.getPackageName())) {
                                if (isInstall(context, linkAdsItem.getPackageName())) {
                                    break;
                                }
                            }
                            linkAdsList.add(linkAdsItem);
                            break;
                        case 5://html5 ttype为4的是html广告,其余按图片广告处理
                            // Type 5 items skip the install check. For example, ttype 4 goes to
                            // the html list, and ttype 0 or a missing ttype goes to the picture
                            // list.
                            int ttype = jsonItem.optInt("ttype");
                            if (ttype == 4) {
                                htmlAdsList.add(new CyCustomHtmlEntity(jsonItem));
                            } else {
                                picAdsList.add(new NativePicAdsEntity(jsonItem));
                            }
                            break;
                        // Types 7 and 8 are stored without an install check.
                        case 7:
                            vastAdsList.add(new CyAdsVastEntity(jsonItem));
                            break;
                        case 8:
                            mopubAdsList.add(new CyMopubAdsEntity(jsonItem));
                            break;
                        // Items of type 6, type 0 (no type key) or any unlisted type are dropped
                        // silently.
                        default:
                            break;
                    }
                }
                // All seven lists are set, possibly empty, whenever data was present.
                sucEntity.setAppWallAdsList(appWallAdsList);
                sucEntity.setAppBannerAdsList(appBannerAdsList);
                sucEntity.setPicAdsList(picAdsList);
                sucEntity.setLinkAdsList(linkAdsList);
                sucEntity.setHtmlAdsList(htmlAdsList);
                sucEntity.setVastAdsList(vastAdsList);
                sucEntity.setMopubAdsList(mopubAdsList);
            } else {
                LogUtils.LogD(ReqJson.class.getSimpleName(), "JSON2ResultEntity json data is null.");
            }
        } catch (JSONException e) {
            LogUtils.LogV(ReqJson.class.getSimpleName(), e.getMessage());
            // Any failure discards the partly filled entity.
            sucEntity = null;
        } catch (Exception e) {
            LogUtils.LogV(ReqJson.class.getSimpleName(), e.getMessage());
            sucEntity = null;
        }
        return sucEntity;
    }


    //没有context时按已安装处理
    private static boolean isInstall(Context context, String pkg) {
        // Starts as true, so with a null context every item with a package name counts as
        // installed and is filtered out.
        boolean ret = true;
        if (null != context) {
            PackageManager pm = context.getPackageManager();
            try {
                // getPackageInfo throws for a package that is not installed. The catch below maps
                // that to false.
                PackageInfo pi = pm.getPackageInfo(pkg, 0);
                if (pi == null) {
                    ret = false;
                }
            } catch (Exception e) {
                // Any exception, not only a package-not-found one, counts as not installed.
                return false;
            }
        }
        return ret;
    }


}
