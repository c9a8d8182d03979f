/*
 * Holds one ad response: the request id, an expiry time and one list per ad kind. Every list
 * starts empty and non-null, and the getters hand out the live lists. A caller that adds to a
 * returned list changes this result, and a setter swaps in the caller's list reference.
 */
package com.zenlanor.monetization.cyads.entity;

import com.zenlanor.monetization.cyads.entity.vast.CyAdsVastEntity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class NativeAdsResultEntity {

    // 请求id
    private String reqId;
    // 广告失效时间，超过此时间此广告列表失效，不可展示
    private long invalidTime;


    // 应用墙
    private List<NativeAppWallAdsEntity> appWallAdsList = new LinkedList<NativeAppWallAdsEntity>();
    // AppBanner
    private List<NativeAppBannerAdsEntity> appBannerAdsList = new LinkedList<NativeAppBannerAdsEntity>();
    // 图片广告
    private List<NativePicAdsEntity> picAdsList = new LinkedList<NativePicAdsEntity>();
    // 跳转链接广告
    private List<NativeLinkAdsEntity> linkAdsList = new LinkedList<NativeLinkAdsEntity>();

    //自定义HTML广告
    List<CyCustomHtmlEntity> htmlAdsList = new ArrayList<CyCustomHtmlEntity>();
    //视频广告
    List<CyAdsVastEntity> vastAdsList = new ArrayList<CyAdsVastEntity>();
    //Mopub广告
    List<CyMopubAdsEntity> mopubAdsList = new ArrayList<CyMopubAdsEntity>();


    public String getReqId() {
        return reqId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public long getInvalidTime() {
        return invalidTime;
    }

    /**
     * Stored as given; nothing in this class compares it with the clock.
     */
    public void setInvalidTime(long invalidTime) {
        this.invalidTime = invalidTime;
    }

    /**
     * Returns the live list, not a copy, so additions by the caller land in this result.
     */
    public List<NativeAppWallAdsEntity> getAppWallAdsList() {
        return appWallAdsList;
    }

    /**
     * A null passed here makes the getter return null instead of an empty list.
     */
    public void setAppWallAdsList(List<NativeAppWallAdsEntity> appWallAdsList) {
        this.appWallAdsList = appWallAdsList;
    }

    public List<NativeAppBannerAdsEntity> getAppBannerAdsList() {
        return appBannerAdsList;
    }

    public void setAppBannerAdsList(List<NativeAppBannerAdsEntity> appBannerAdsList) {
        this.appBannerAdsList = appBannerAdsList;
    }

    public List<NativePicAdsEntity> getPicAdsList() {
        return picAdsList;
    }

    public void setPicAdsList(List<NativePicAdsEntity> picAdsList) {
        this.picAdsList = picAdsList;
    }

    public List<NativeLinkAdsEntity> getLinkAdsList() {
        return linkAdsList;
    }

    public void setLinkAdsList(List<NativeLinkAdsEntity> linkAdsList) {
        this.linkAdsList = linkAdsList;
    }

    /**
     * The html, vast and mopub lists have package access and use ArrayList, unlike the four
     * private LinkedList fields above.
     */
    public List<CyCustomHtmlEntity> getHtmlAdsList() {
        return htmlAdsList;
    }

    /**
     * Replaces the reference; entries already added to the previous list are not carried over.
     */
    public void setHtmlAdsList(List<CyCustomHtmlEntity> htmlAdsList) {
        this.htmlAdsList = htmlAdsList;
    }

    public List<CyAdsVastEntity> getVastAdsList() {
        return vastAdsList;
    }

    public void setVastAdsList(List<CyAdsVastEntity> vastAdsList) {
        this.vastAdsList = vastAdsList;
    }

    /**
     * Filled from parsed JSON objects of the Mopub kind; empty until something adds to it or sets
     * it.
     */
    public List<CyMopubAdsEntity> getMopubAdsList() {
        return mopubAdsList;
    }

    public void setMopubAdsList(List<CyMopubAdsEntity> mopubAdsList) {
        this.mopubAdsList = mopubAdsList;
    }

}
