/*
 * Serialises a download entity into the JSON string that DownRunnable Base64-encodes and posts.
 * The keys match the ones DownEntity writes, so a sent record and a buffered record have the same
 * shape.
 */
package com.cy.ad.sdk.module.engine.handler.down;

import com.cy.ad.sdk.module.base.util.LogUtils;
import com.zenlanor.monetization.cyads.entity.NativeAdsDownloadEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class DownJson {
    public static String downloadEnity2JSON(NativeAdsDownloadEntity downloadEntity) {

        // A null entity gives null instead of a JSON string.
        if (downloadEntity == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("clickId", downloadEntity.clickId);
            jsonObject.put("cId", downloadEntity.cId);
            jsonObject.put("uuid", downloadEntity.uuid);
            jsonObject.put("type", downloadEntity.type);
            jsonObject.put("appId", downloadEntity.appId);
        } catch (JSONException e) {
            LogUtils.LogV(DownJson.class.getSimpleName(), e.getMessage());
        }

        return jsonObject.toString();
    }
}
