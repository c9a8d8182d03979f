/*
 * Ad entity built from one JSON ad object. Every key is read with an opt getter, so a missing key
 * gives "" for strings and 0 for numbers instead of throwing.
 */
package com.zenlanor.monetization.cyads.entity;

import com.cy.ad.sdk.module.base.util.Base64Util;

import org.json.JSONObject;

/**
 * App-wall ad (type 1): only the fields every native ad carries.
 */
public class NativeAppWallAdsEntity extends NativeCommonAdsEntity {
    private static final long serialVersionUID = 1L;

    /**
     * Reads the shared fields like NativeLinkAdsEntity: "packageId" fills packageName and jsCode
     * is stored Base64-decoded.
     */
    public NativeAppWallAdsEntity(JSONObject optJSON) {
        // optJSON must not be null, since every field is read from it directly.
        this.setClickId(optJSON.optString("clickId"));
        this.setCid(optJSON.optString("cId"));
        this.setType(optJSON.optInt("type"));
        this.setCtype(optJSON.optInt("ctype"));
        this.setAdGroup(optJSON.optString("adGroup"));
        this.setPosition(optJSON.optInt("position"));
        this.setUrl(optJSON.optString("url"));
        this.setSiteUrl(optJSON.optString("siteUrl"));
        this.setPackageName(optJSON.optString("packageId"));
        this.setImpUrl(optJSON.optString("impUrl"));
        // jsCode is stored after Base64Util decodes it; a missing key passes "" to the decoder.
        this.setJsCode(Base64Util.decode(optJSON.optString("jsCode")));
        this.setImpFun(optJSON.optString("impFun"));
        this.setClickFun(optJSON.optString("clickFun"));
        this.setTtype(optJSON.optInt("ttype"));
    }
}
