/*
 * Download record that can go through JSON both ways. toJsonObj writes the five inherited fields
 * under the same keys DownJson uses, and fromJson reads them back, with type read as an int.
 */
package com.cy.ad.sdk.module.engine.handler.down.entity;

import com.cy.ad.sdk.module.base.util.LogUtils;
import com.cy.ad.sdk.module.engine.handler.base.IEntityJson;
import com.zenlanor.monetization.cyads.entity.NativeAdsDownloadEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class DownEntity extends NativeAdsDownloadEntity implements IEntityJson {


    @Override
    public void fromJson(JSONObject obj) {
        // A missing or mistyped key stops reading at that key, so the fields before it are set and
        // the later ones keep their previous values; the error is only logged.
        try {
            this.clickId = obj.getString("clickId");
            this.cId = obj.getString("cId");
            this.uuid = obj.getString("uuid");
            this.type = obj.getInt("type");
            this.appId = obj.getString("appId");
        } catch (JSONException e) {
            LogUtils.LogE("ImprEntity", e.toString());
        }

    }

    @Override
    public JSONObject toJsonObj() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("clickId", this.clickId);
            obj.put("cId", this.cId);
            obj.put("uuid", this.uuid);
            obj.put("type", this.type);
            obj.put("appId", this.appId);

        } catch (JSONException e) {
            LogUtils.LogE("ImprEntity", e.toString());
        }

        return obj;
    }
}
