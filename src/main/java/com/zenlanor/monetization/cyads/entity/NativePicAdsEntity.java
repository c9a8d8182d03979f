/*
 * Picture ad built from one JSON object: the shared fields go through the base-class setters, then
 * title, description, an image URL and its width and height. It carries the same data as the
 * banner ad, with width and height read in the other order, which has no effect.
 */
package com.zenlanor.monetization.cyads.entity;

import com.cy.ad.sdk.module.base.util.Base64Util;

import org.json.JSONObject;

/**
 * NativePic（图片）广告实体
 */
public class NativePicAdsEntity extends NativeCommonAdsEntity {


    /**
     * 标题
     **/
    private String name;
    /**
     * 描述
     **/
    private String desc;
    /**
     * 小图的地址
     **/
    private String imageUrl;
    /**
     * 小图宽
     **/
    private int width;
    /**
     * 小图高
     **/
    private int height;


    /**
     * Leaves every field at its default, for filling through the setters.
     */
    public NativePicAdsEntity() {

    }

    /**
     * optString and optInt never throw for a missing key, so the result always exists even from an
     * empty object.
     */
    public NativePicAdsEntity(JSONObject optJSON) {

        this.setClickId(optJSON.optString("clickId"));
        this.setCid(optJSON.optString("cId"));
        this.setType(optJSON.optInt("type"));
        this.setCtype(optJSON.optInt("ctype"));
        this.setAdGroup(optJSON.optString("adGroup"));
        this.setPosition(optJSON.optInt("position"));
        this.setUrl(optJSON.optString("url"));
        this.setSiteUrl(optJSON.optString("siteUrl"));
        // The JSON key packageId is stored as packageName.
        this.setPackageName(optJSON.optString("packageId"));
        this.setImpUrl(optJSON.optString("impUrl"));
        // jsCode is Base64-decoded before storing.
        this.setJsCode(Base64Util.decode(optJSON.optString("jsCode")));
        this.setImpFun(optJSON.optString("impFun"));
        this.setClickFun(optJSON.optString("clickFun"));
        this.setTtype(optJSON.optInt("ttype"));

        setName(optJSON.optString("name"));
        setDesc(optJSON.optString("desc"));
        setImageUrl(optJSON.optString("imageUrl"));

        // optInt gives 0 for a missing or non-numeric value and parses numeric strings, e.g. "300"
        // gives 300.
        setWidth(optJSON.optInt("width"));
        setHeight(optJSON.optInt("height"));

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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Width reported by the server in the JSON, not taken from the image itself.
     */
    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
