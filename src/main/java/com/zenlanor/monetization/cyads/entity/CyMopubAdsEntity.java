/*
 * Mopub ad parsed from one JSON object: the common ad fields go through the base-class setters,
 * jsCode is Base64-decoded, and the free-form params object is flattened into a string map. The
 * no-argument constructor leaves every field at its default with an empty params map.
 */
package com.zenlanor.monetization.cyads.entity;

import com.cy.ad.sdk.module.base.util.Base64Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Mopub 广告
 */

public class CyMopubAdsEntity extends NativeCommonAdsEntity {
    private static final long serialVersionUID = 1L;
    public CyMopubAdsEntity() {
    }

    /**
     * mopub广告
     */
    public CyMopubAdsEntity(JSONObject obj){

        this.setClickId(obj.optString("clickId"));
        this.setCid(obj.optString("cId"));
        this.setType(obj.optInt("type"));
        this.setCtype(obj.optInt("ctype"));
        this.setAdGroup(obj.optString("adGroup"));
        this.setPosition(obj.optInt("position"));
        this.setUrl(obj.optString("url"));
        this.setSiteUrl(obj.optString("siteUrl"));
        // The JSON key packageId fills packageName.
        this.setPackageName(obj.optString("packageId"));
        this.setImpUrl(obj.optString("impUrl"));
        // jsCode arrives Base64-encoded and is stored already decoded.
        this.setJsCode(Base64Util.decode(obj.optString("jsCode")));
        this.setImpFun(obj.optString("impFun"));
        this.setClickFun(obj.optString("clickFun"));
        this.setTtype(obj.optInt("ttype"));

        //自定义字段
        JSONObject jsonParams = obj.optJSONObject("params");
        // names() returns null for an object with no keys, so both checks are needed before the
        // loop.
        if (jsonParams != null && jsonParams.names() != null) {
            for (int i = 0; i < jsonParams.names().length(); i++) {
                // A key that fails is logged and skipped; the remaining keys are still read.
                try {
                    String strName = jsonParams.names().getString(i);
                    // getString turns non-string values into text, e.g. a number 3 is stored as
                    // "3".
                    String strVal = jsonParams.getString(strName);
                    params.put(strName, strVal);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }


    /**
     * Field initialisers run before the constructor body, so params is already a map when the
     * constructor puts into it.
     */
    private Map<String, String> params = new HashMap<String, String>();
}
