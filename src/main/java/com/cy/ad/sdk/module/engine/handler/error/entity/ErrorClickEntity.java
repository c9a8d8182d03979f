/*
 * Holds the details of a failed ad click report in five string fields and converts them to and
 * from a JSONObject through the IEntityJson methods. The JSON keys match the field names exactly.
 */
package com.cy.ad.sdk.module.engine.handler.error.entity;

import com.cy.ad.sdk.module.base.util.LogUtils;
import com.cy.ad.sdk.module.engine.handler.base.IEntityJson;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorClickEntity implements IEntityJson {
    public String clickId;      // 唯一点击ID
    public String cId;              // 广告id
    public String errorCode;        // 错误代码
    public String errorData;        // 错误描述
    public String appId;            // 广告位id

    /**
     * Keys are read in declaration order. getString throws on the first missing key, so fields
     * read before that key keep their new values and the rest keep their previous ones. The
     * exception is only logged and never passed on.
     */
    @Override
    public void fromJson(JSONObject js) {
        try {
            clickId = js.getString("clickId");
            cId = js.getString("cId");
            errorCode = js.getString("errorCode");
            errorData = js.getString("errorData");
            appId = js.getString("appId");

        } catch (JSONException e) {
            LogUtils.LogE("AdsClickErrorEntity", e.toString());
        }
    }

    /**
     * A null field produces no key, because JSONObject.put with a null value removes the key
     * instead of storing it.
     */
    @Override
    public JSONObject toJsonObj() {
        JSONObject json = new JSONObject();
        try {
            json.put("clickId", clickId);
            json.put("cId", cId);
            json.put("errorCode", errorCode);
            json.put("errorData", errorData);
            json.put("appId", appId);
        } catch (JSONException e) {
            LogUtils.LogE("AdsClickErrorEntity", e.toString());
        }
        return json;
    }
}
