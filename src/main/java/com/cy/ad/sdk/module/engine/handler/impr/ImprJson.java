/*
 * Serialises an impression entity's click ID, ad ID, uuid and app ID into a JSON string for
 * upload, and returns null when given a null entity.
 */
package com.cy.ad.sdk.module.engine.handler.impr;

import com.cy.ad.sdk.module.base.util.LogUtils;
import com.zenlanor.monetization.cyads.entity.NativeAdsImpressionEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class ImprJson {

    /**
     * 广告展示统计基本参数bean -> json
     */
    public static String impressionEnity2JSON(NativeAdsImpressionEntity entity) {

        // data stays null when entity is null, and that null is what the caller receives.
        String data = null;
        if (entity != null) {
            JSONObject jsonObject = new JSONObject();

            // On JSONException the partly filled object is still serialised. Null fields are left
            // out, because put with null removes the key.
            try {
                jsonObject.put("clickId", entity.clickId);
                jsonObject.put("cId", entity.cId);
                jsonObject.put("uuid", entity.uuid);
                jsonObject.put("appId", entity.appId);
            } catch (JSONException e) {
                LogUtils.LogV(ImprJson.class.getSimpleName(), e.getMessage());
                e.printStackTrace();
            }
            data = jsonObject.toString();
        }
        return data;
    }
}
