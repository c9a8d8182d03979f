/*
 * Background task that uploads one impression. run builds the impression entity from the ad given
 * to init, turns it into JSON, Base64-encodes it and posts it as the form field "data" to the URL
 * built from EnvConfig. If the HTTP result code is not a success or the response body is not
 * judged OK, the same entity is saved to ImprBuf for later reporting.
 */
package com.cy.ad.sdk.module.engine.handler.impr;

import com.cy.ad.sdk.core.inject.tags.CyService;
import com.cy.ad.sdk.module.base.util.Base64Util;
import com.cy.ad.sdk.module.base.util.LogUtils;
import com.cy.ad.sdk.module.base.util.http.HttpRequestClient;
import com.cy.ad.sdk.module.base.util.http.HttpRequestClientListener;
import com.cy.ad.sdk.module.engine.context.SdkContextEnv;
import com.cy.ad.sdk.module.engine.env.EnvConfig;
import com.cy.ad.sdk.module.engine.handler.impr.buf.ImprBuf;
import com.zenlanor.monetization.cyads.entity.NativeAdsImpressionEntity;
import com.zenlanor.monetization.cyads.entity.NativeCommonAdsEntity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ImprRunnable implements Runnable {
    @CyService
    private ImprParams imprParams;
    @CyService
    private SdkContextEnv sdkContextEnv;

    /**
     * Set by init. run uses it without a null check, so init must be called first.
     */
    private NativeCommonAdsEntity adsEntity;

    @CyService
    ImprBuf imprBuf;

    public void init(NativeCommonAdsEntity adsEntity) {
        this.adsEntity = adsEntity;
    }

    @Override
    public void run() {
        // Kept final so the listener can buffer exactly the values that were sent.
        final NativeAdsImpressionEntity showEntity = imprParams.getNativeShowParams(adsEntity);
        String data = ImprJson.impressionEnity2JSON(showEntity);
        // Base64编码
        data = Base64Util.encode(data);

        // 使用httpclient提交数据
        List<BasicNameValuePair> valuePairs = new ArrayList<BasicNameValuePair>();
        valuePairs.add(new BasicNameValuePair("data", data));

        // The endpoint is the show domain followed by the show path, both taken from EnvConfig.
        String url = EnvConfig.ADS_SHOW_DOMAIN + EnvConfig.ADS_SHOW_URL;
        HttpRequestClientListener listener = new HttpRequestClientListener() {

            @Override
            public void action(int resultCode, Object response) {
                // A null response becomes "" so that isOk always gets a string.
                String respStr = (response == null ? "" : response.toString()); // http返回结果为字符串类型

                // 判断请求结果码
                if (!HttpRequestClient.isSuccess(resultCode) || !HttpRequestClient.isOk(respStr)) {
                    addToBuf();
                }
            }

            private void addToBuf() {
                //保存数据
                imprBuf.add(showEntity);
            }

            // Logs the raw body and returns it unchanged as the response object.
            @Override
            public Object parse(String str) {
                LogUtils.LogV(getClass().getSimpleName(), "handleNativeShowClick : " + str);
                return str;
            }
        };
        HttpRequestClient request = new HttpRequestClient(sdkContextEnv.getContext(), listener, url,
                valuePairs);
        request.doPost();
    }
}
