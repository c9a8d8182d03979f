/*
 * Link ad built from one JSON object, holding only a name and description on top of the common ad
 * fields. The constructor reads the same common keys as the banner and picture ads but no image or
 * size.
 */
package com.zenlanor.monetization.cyads.entity;

import com.cy.ad.sdk.module.base.util.Base64Util;

import org.json.JSONObject;

/**
 * 跳转链接广告实体
 */
public class NativeLinkAdsEntity extends NativeCommonAdsEntity {
    /**
     * 广告名称
     **/
    private String name;
    /**
     * 广告描述
     **/
    private String desc;

    public NativeLinkAdsEntity() {
    }

    /**
     * Absent keys become empty strings or 0 instead of throwing.
     */
    public NativeLinkAdsEntity(JSONObject optJSON) {

        this.setClickId(optJSON.optString("clickId"));
        this.setCid(optJSON.optString("cId"));
        this.setType(optJSON.optInt("type"));
        this.setCtype(optJSON.optInt("ctype"));
        this.setAdGroup(optJSON.optString("adGroup"));
        this.setPosition(optJSON.optInt("position"));
        this.setUrl(optJSON.optString("url"));
        this.setSiteUrl(optJSON.optString("siteUrl"));
        // packageId from the JSON is stored through setPackageName.
        this.setPackageName(optJSON.optString("packageId"));
        this.setImpUrl(optJSON.optString("impUrl"));
        // The jsCode value is Base64-decoded here, so the getter returns the decoded text.
        this.setJsCode(Base64Util.decode(optJSON.optString("jsCode")));
        this.setImpFun(optJSON.optString("impFun"));
        this.setClickFun(optJSON.optString("clickFun"));
        this.setTtype(optJSON.optInt("ttype"));

        setName(optJSON.optString("name"));
        // Name and description are read after the common fields; both default to an empty string
        // when absent.
        setDesc(optJSON.optString("desc"));
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

}
