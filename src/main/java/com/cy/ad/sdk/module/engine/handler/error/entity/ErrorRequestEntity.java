/*
 * Holds a failed ad request report as four strings keyed by request ID rather than click ID.
 * Converts them to and from JSON through IEntityJson.
 */
package com.cy.ad.sdk.module.engine.handler.error.entity;

import com.cy.ad.sdk.module.base.util.LogUtils;
import com.cy.ad.sdk.module.engine.handler.base.IEntityJson;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorRequestEntity implements IEntityJson {
    public String reqId;        // 唯一请求广告id
    public String errorCode;        // 错误代码
    public String errorData;        // 错误描述
    public String appId;            // 广告位id

    /**
     * getString throws on the first missing or null key. Earlier fields keep what was read, later
     * ones keep their old values, and the failure is only logged.
     */
    @Override
    public void fromJson(JSONObject js) {
        try {
            this.reqId = js.getString("reqId");
            this.errorCode = js.getString("errorCode");
            this.errorData = js.getString("errorData");
            this.appId = js.getString("appId");
        } catch (JSONException e) {
            LogUtils.LogE("RequestErrorEntity", e.toString());
        }
    }

    /**
     * A null field leaves its key out of the result, since JSONObject.put with null removes the
     * key.
     */
    @Override
    public JSONObject toJsonObj() {
        JSONObject json = new JSONObject();
        try {
            json.put("reqId", reqId);
            json.put("errorCode", errorCode);
            json.put("errorData", errorData);
            json.put("appId", appId);
        } catch (JSONException e) {
            LogUtils.LogE("RequestErrorEntity", e.toString());
        }
        return json;
    }
}
