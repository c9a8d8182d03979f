/*
 * A click record that converts itself to and from a JSON object with the keys clickId, cId, uuid
 * and appId.
 */
package com.cy.ad.sdk.module.engine.handler.click.entity;

import com.cy.ad.sdk.module.base.util.LogUtils;
import com.cy.ad.sdk.module.engine.handler.base.IEntityJson;
import com.zenlanor.monetization.cyads.entity.NativeAdsClickEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class ClickEntity extends NativeAdsClickEntity implements IEntityJson {

	@Override
	public void fromJson(JSONObject obj) {
		// getString throws on a missing key, which is only logged. Fields read before that key
		// keep their new values, and the later ones stay unchanged.
		try {
			this.clickId = obj.getString("clickId");
			this.cId = obj.getString("cId");
			this.uuid = obj.getString("uuid");
			this.appId = obj.getString("appId");
		} catch (JSONException ex) {
			LogUtils.LogE("ImprEntity", ex.toString());
		}
	}

	@Override
	public JSONObject toJsonObj() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("clickId", clickId);
			obj.put("cId", cId);
			obj.put("uuid", uuid);
			obj.put("appId", appId);
		} catch (JSONException ex) {
			LogUtils.LogE("ImprEntity", ex.toString());
		}
		return obj;
	}

}
