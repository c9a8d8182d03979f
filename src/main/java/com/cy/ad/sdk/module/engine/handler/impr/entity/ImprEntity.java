/*
 * Converts an ad impression record to and from a JSON object with the keys clickId, cId, uuid and
 * appId. The fields come from NativeAdsImpressionEntity, and parse or build errors are logged
 * rather than thrown.
 */
package com.cy.ad.sdk.module.engine.handler.impr.entity;

import com.cy.ad.sdk.module.base.util.LogUtils;
import com.cy.ad.sdk.module.engine.handler.base.IEntityJson;
import com.zenlanor.monetization.cyads.entity.NativeAdsImpressionEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class ImprEntity extends NativeAdsImpressionEntity implements IEntityJson {

    /**
     * Reads the four fields in order with getString, which throws on a missing key. Fields read
     * before a failing key keep their new values, and the ones after it keep their old values.
     */
    @Override
    public void fromJson(JSONObject jsonObject) {
        try {
            clickId = jsonObject.getString("clickId");
            cId = jsonObject.getString("cId");
            uuid = jsonObject.getString("uuid");
            appId = jsonObject.getString("appId");
        } catch (JSONException e) {
            LogUtils.LogE("ImprEntity", e.toString());
        }
    }

    /**
     * Builds a new JSONObject on each call. If a put fails, the object is still returned with
     * whatever keys were added before the failure.
     */
    @Override
    public JSONObject toJsonObj() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("clickId", clickId);
            jsonObject.put("cId", cId);
            jsonObject.put("uuid", uuid);
            jsonObject.put("appId", appId);
        } catch (JSONException e) {
            LogUtils.LogE("ImprEntity", e.toString());
        }
        return jsonObject;
    }
}
