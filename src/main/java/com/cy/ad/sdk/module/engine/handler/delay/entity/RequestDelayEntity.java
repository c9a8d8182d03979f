/*
 * Carries one request-delay record and converts it to and from a flat JSON object keyed reqId,
 * delay and appId.
 */
package com.cy.ad.sdk.module.engine.handler.delay.entity;

import com.cy.ad.sdk.module.base.util.LogUtils;
import com.cy.ad.sdk.module.engine.handler.base.IEntityJson;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestDelayEntity implements IEntityJson{
    public String reqId;
    public String delay;
    public String appId;

    @Override
    public void fromJson(JSONObject obj) {
        try {
            reqId = obj.getString("reqId");
            delay = obj.getString("delay");
            appId = obj.getString("appId");
        } catch (JSONException e) {
            LogUtils.LogE("RequestDelayEntity", e.toString());
        }
    }
    @Override
    public JSONObject toJsonObj() {
        JSONObject delayObj = new JSONObject();
        try {
            // JSONObject.put removes the key when the value is null, so a null field is absent
            // from the output.
            delayObj.put("reqId", reqId);
            delayObj.put("delay", delay);
            delayObj.put("appId", appId);
        } catch (JSONException e) {
            LogUtils.LogE("RequestDelayEntity", e.toString());
        }
        return delayObj;
    }
}
