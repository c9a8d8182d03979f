/*
 * Converts ad configuration between JSON text and Java objects: configEntity2JSON serializes the
 * device and app fields sent to the config server, and fromJson turns the server reply into a
 * ConfigEntity, passing nested objects and arrays to toMap and toSet. The map and set helpers each
 * wrap a variant ending in an underscore and swallow any exception, so callers get null rather
 * than an error. mapToJson and setToJson go the other way and write "{}" or "[]" for a null input.
 * Every method is static and no state is kept.
 */
package com.cy.ad.sdk.module.engine.handler.config;

import com.cy.ad.sdk.core.util.StringUtils;
import com.cy.ad.sdk.module.base.util.LogUtils;
import com.zenlanor.monetization.cyads.entity.CyAdsConfigEntity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigJson {
    /**
     * Returns null for a null entity. If a put fails, the error is only logged and the keys
     * already added are still serialized, so the result can be partial.
     */
    public static String configEntity2JSON(CyAdsConfigEntity entity) {
        String str = null;
        if (null != entity) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("chId", entity.chId);
                obj.put("height", entity.height);
                obj.put("width", entity.width);
                obj.put("ver", entity.sdkVer);
                obj.put("appId", entity.appId);
            } catch (JSONException e) {
                LogUtils.LogV(ConfigJson.class.getSimpleName(), e.getMessage());
            }
            str = obj.toString();
        }
        return str;
    }

    /**
     * Returns null for empty input or when the text is not a JSON object, in which case the
     * JSONException is logged. Scalar settings use optInt, so a missing or non-numeric key yields
     * 0: a reply without "enableBanner" leaves enableBanner at 0. The map and set fields are
     * assigned only when the matching key holds an object or array.
     */
    public static ConfigEntity fromJson(String str) {
        ConfigEntity entity = null;
        try {
            if (!StringUtils.isEmpty(str)) {
                JSONObject obj = new JSONObject(str);
                entity = new ConfigEntity();

                entity.resumeInterstitialInterver = obj.optInt("resumeInterstitialInterver");
                entity.startActivityFullInterver = obj.optInt("startActivityFullInterver");
                entity.enableBanner = obj.optInt("enableBanner");
                entity.enableInterstitial = obj.optInt("enableInterstitial");

                // Server keys differ from field names here: "browseCount" fills
                // wallpaperInterstitialNum, and below "vastAdVideoCacheNumb" and
                // "vastAdVideoCacheTime" fill the VAST cache fields.
                entity.wallpaperInterstitialNum = obj.optInt("browseCount");

                entity.vastCacheCount = obj.optInt("vastAdVideoCacheNumb");
                entity.vastCacheInvalidate = obj.optInt("vastAdVideoCacheTime");

                JSONObject bannerJson = obj.optJSONObject("bannerIds");
                if (null != bannerJson) {
                    // The nested object is reserialized and reparsed by toMap, which turns every
                    // value into a string; a failure there leaves this field null without aborting
                    // the rest of the parse.
                    entity.bannerIds = toMap(bannerJson.toString());
                }
                JSONObject interstitialJson = obj.optJSONObject("interstitialIds");
                if (null != interstitialJson) {
                    entity.interstitialIds = toMap(interstitialJson.toString());
                }
                JSONArray pageIdsArray = obj.optJSONArray("pageIds");
                if (null != pageIdsArray) {
                    entity.pageIds = toSet(pageIdsArray.toString());
                }
                JSONObject pageMopubJson = obj.optJSONObject("pageMopubRate");
                if (null != pageMopubJson) {
                    entity.pageMopubRate = toMap(pageMopubJson.toString());
                }
            }
        } catch (JSONException e) {
            LogUtils.LogE(ConfigJson.class.getSimpleName(), "ConfigEntity fromJson exception : " + e);
        }

        return entity;
    }

    public static String mapToJson(Map<String, String> map) {
        String str = null;
        try {
            str = ConfigJson.mapToJson_(map);
        } catch (Exception e) {
        }

        return str;
    }

    /**
     * Copies each value as-is; JSONObject.put drops a key whose value is null.
     */
    private static String mapToJson_(Map<String, String> map) throws JSONException {
        String str = null;
        if (null == map) {
            str = "{}";
        } else {
            JSONObject obj = new JSONObject();
            for (String key : map.keySet()) {
                obj.put(key, map.get(key));
            }
            str = obj.toString();
        }
        return str;
    }

    public static Map<String, String> toMap(String src) {
        Map<String, String> map = null;
        try {
            map = ConfigJson.toMap_(src);
        } catch (Exception e) {
        }

        return map;
    }

    /**
     * Returns null for empty input. Each value is stored through toString, so numbers and nested
     * JSON become strings, and entries with an empty key or value are skipped: {"a":5,"b":""}
     * yields {a="5"}.
     */
    private static Map<String, String> toMap_(String data) throws JSONException {
        Map<String, String> dest = null;
        if (!StringUtils.isEmpty(data)) {
            dest = new HashMap<String, String>();

            JSONObject obj = new JSONObject(data);
            for (int i = 0; i < obj.names().length(); i++) {
                String key = obj.names().getString(i);
                Object value = obj.get(key);
                String valLocal = (null == value) ? null : value.toString();
                if (!StringUtils.isEmpty(key) && !StringUtils.isEmpty(valLocal)) {
                    dest.put(key, valLocal);
                }
            }
        }

        return dest;
    }

    public static Set<String> toSet(String src) {
        Set<String> set = null;
        try {
            set = ConfigJson.toSet_(src);
        } catch (Exception e) {
        }

        return set;
    }

    /**
     * Unlike its siblings this variant is public and lets JSONException escape. Empty elements are
     * dropped and duplicates collapse in the HashSet, so ["x","x",""] gives {"x"}.
     */
    public static Set<String> toSet_(String src) throws JSONException {
        Set<String> set = null;
        if (StringUtils.isEmpty(src)) {
            set = null;
        } else {
            set = new HashSet<String>();
            JSONArray array = new JSONArray(src);
            for (int i = 0; i < array.length(); i++) {
                String key = array.getString(i);
                if (!StringUtils.isEmpty(key)) {
                    set.add(key);
                }
            }
        }
        return set;
    }

    public static String setToJson(Set<String> set) {
        String str = null;
        try {
            str = ConfigJson.setToJson_(set);
        } catch (Exception e) {
        }

        return str;
    }

    /**
     * Output order follows the set's iterator.
     */
    private static String setToJson_(Set<String> set) {
        String str = null;
        if (null == set) {
            str = "[]";
        } else {
            JSONArray array = new JSONArray();
            for (String val : set) {
                array.put(val);
            }
            str = array.toString();
        }
        return str;
    }
}
