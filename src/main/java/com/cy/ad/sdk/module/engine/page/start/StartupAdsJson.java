/*
 * Converts StartupAdsEntity to and from JSON with the keys imagePath and imageUrl for preference
 * storage. fromJson returns null for empty input, malformed JSON, a missing imagePath key or an
 * empty imagePath; a missing imageUrl key leaves that field null.
 */
package com.cy.ad.sdk.module.engine.page.start;

import com.cy.ad.sdk.core.util.StringUtils;
import com.cy.ad.sdk.module.base.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class StartupAdsJson {

    public static String toJson(StartupAdsEntity entity) {
        JSONObject json = new JSONObject();
        try {
            // org.json's put with a null value leaves the key out, which fromJson reads back as
            // null.
            json.put("imagePath", entity.imagePath);
            json.put("imageUrl", entity.imageUrl);
        } catch (JSONException e) {
            LogUtils.LogE("StartupAds", "toJson : " + e);
        }
        return json.toString();
    }

    public static StartupAdsEntity fromJson(String json) {
        StartupAdsEntity entity = null;
        if (!StringUtils.isEmpty(json)) {
            try {
                StartupAdsEntity parsed = new StartupAdsEntity();
                JSONObject jsonObject = new JSONObject(json);
                // getString throws when the key is absent; the exception is caught below and the
                // method returns null.
                String imagePath = jsonObject.getString("imagePath");
                String imageUrl = jsonObject.has("imageUrl") ? jsonObject.getString("imageUrl") : null;
                if (!StringUtils.isEmpty(imagePath)) {
                    parsed.imagePath = imagePath;
                    parsed.imageUrl = imageUrl;
                    entity = parsed;
                }
            } catch (JSONException e) {
                LogUtils.LogE("StartupAds", "fromJson" + e);
            }
        }
        return entity;
    }

}
