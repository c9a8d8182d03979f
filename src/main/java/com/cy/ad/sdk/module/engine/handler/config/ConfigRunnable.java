/*
 * Fetches configuration from the server in one pass: it serializes the device and app fields from
 * ConfigParams to JSON, Base64-encodes the text into a single "data" form parameter, and POSTs it
 * to the configured URL. The listener's parse turns the reply into a ConfigEntity, and action
 * stores it through ConfigParams.updateConfig.
 */
package com.cy.ad.sdk.module.engine.handler.config;

import com.cy.ad.sdk.core.inject.tags.CyService;
import com.cy.ad.sdk.module.base.util.Base64Util;
import com.cy.ad.sdk.module.base.util.LogUtils;
import com.cy.ad.sdk.module.base.util.http.HttpRequestClient;
import com.cy.ad.sdk.module.base.util.http.HttpRequestClientListener;
import com.cy.ad.sdk.module.engine.context.SdkContextEnv;
import com.cy.ad.sdk.module.engine.env.EnvConfig;
import com.cy.ad.sdk.module.engine.logm.LogMessage;
import com.zenlanor.monetization.cyads.entity.CyAdsConfigEntity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ConfigRunnable implements  Runnable{

	@CyService
	ConfigParams configParams;
    @CyService
    LogMessage logMessage;
    @CyService
    private SdkContextEnv sdkContextEnv;
    
	@Override
	public void run() {
       
            CyAdsConfigEntity entity = configParams.getConfigEntity();
            String param = Base64Util.encode(ConfigJson.configEntity2JSON(entity));
            List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
            list.add(new BasicNameValuePair("data", param));
            String url = EnvConfig.ADS_CONFIG_DOMAIN + EnvConfig.ADS_CONFIG_URL;
            HttpRequestClient httpRes = new HttpRequestClient(sdkContextEnv.getContext(),
                    new HttpRequestClientListener() {

                        @Override
                        public void action(int status, Object obj) {
                            // Only a success status with a non-null object replaces the config; a
                            // failed request or an unparsable reply leaves the current config and
                            // cache untouched.
                            if (HttpRequestClient.isSuccess(status) && null != obj) {
                                ConfigEntity entity = (ConfigEntity) obj;
                                configParams.updateConfig(entity);
                            }
                        }

                        @Override
                        public Object parse(String response) {
                            logMessage.addMsg("config", "from server :" + response);
                            LogUtils.LogV(this.getClass().getSimpleName(), "load config from server : " + response);
                            // Null here means the body was empty or not a JSON object.
                            ConfigEntity entity = ConfigJson.fromJson(response);
                            return entity;
                        }
                    }, url, list);
            httpRes.doPost();
        
    }

}
