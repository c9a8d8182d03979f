/*
 * Holds one VAST video ad built from a JSON object: the VAST XML text, the minimum and maximum
 * play times, and the common ad fields set through the parent entity's setters.
 */
package com.zenlanor.monetization.cyads.entity.vast;

import com.zenlanor.monetization.cyads.entity.NativeCommonAdsEntity;

import org.json.JSONObject;

public class CyAdsVastEntity extends NativeCommonAdsEntity {
    private static final long serialVersionUID = 4492594424140665180L;
    private String vastXml;
    private long maxPlayTime;
    private long minPlayTime;
    
    /**
     * Keys are read with opt getters, so a missing value falls back to the library default, such
     * as 0 for numbers, rather than throwing.
     */
    public CyAdsVastEntity(JSONObject json) {
        setMaxPlayTime(json.optLong("maxPlayTime"));
        setMinPlayTime(json.optLong("minPlayTime"));
        setCid(json.optString("cId"));
        setClickId(json.optString("clickId"));
        setCtype(json.optInt("ctype"));
        setPosition(json.optInt("position"));
        setTtype(json.optInt("ttype"));
        setType(json.optInt("type"));
        setVastXml(json.optString("vastXml"));
    }

    public String getVastXml() {
        return vastXml;
    }

    public void setVastXml(String vastXml) {
        this.vastXml = vastXml;
    }

    public long getMaxPlayTime() {
        return maxPlayTime;
    }

    public void setMaxPlayTime(long maxPlayTime) {
        this.maxPlayTime = maxPlayTime;
    }

    public long getMinPlayTime() {
        return minPlayTime;
    }

    public void setMinPlayTime(long minPlayTime) {
        this.minPlayTime = minPlayTime;
    }
}
