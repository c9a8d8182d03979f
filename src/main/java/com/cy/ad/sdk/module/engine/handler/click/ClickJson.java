/*
 * Serializes a click entity's clickId, cId, uuid and appId into a JSON string; a null entity gives
 * null.
 */
package com.cy.ad.sdk.module.engine.handler.click;

import com.cy.ad.sdk.module.base.util.LogUtils;
import com.zenlanor.monetization.cyads.entity.NativeAdsClickEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class ClickJson {  
  
    public static String clickEnity2JSON(NativeAdsClickEntity entity){  
        JSONObject json = null;  
        if(entity != null){  
            json = new JSONObject();  
              
            try {  
                json.put("clickId", entity.clickId);  
                json.put("cId", entity.cId);  
                json.put("uuid", entity.uuid);  
                json.put("appId", entity.appId);  
            } catch (JSONException e) {  
                // A put failure is only logged, and the fields added before it are still returned.
                LogUtils.LogV(ClickJson.class.getSimpleName(), e.getMessage());
            }  
        }  
        
        return json == null ? null : json.toString();  
    }  
}
