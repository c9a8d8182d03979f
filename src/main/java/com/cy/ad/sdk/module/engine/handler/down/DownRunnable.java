/*
 * Worker that sends one download report. run builds the payload through DownParams, serialises it
 * with DownJson, Base64-encodes it into a single "data" form field and posts it to the download
 * endpoint. A failed post puts the entity into DownBuf instead. init must be called before the
 * runnable is submitted, because run reads the stored ad and flag.
 */
package com.cy.ad.sdk.module.engine.handler.down;

import com.cy.ad.sdk.core.inject.tags.CyService;
import com.cy.ad.sdk.module.base.util.Base64Util;
import com.cy.ad.sdk.module.base.util.LogUtils;
import com.cy.ad.sdk.module.base.util.http.HttpRequestClient;
import com.cy.ad.sdk.module.base.util.http.HttpRequestClientListener;
import com.cy.ad.sdk.module.engine.context.SdkContextEnv;
import com.cy.ad.sdk.module.engine.env.EnvConfig;
import com.cy.ad.sdk.module.engine.handler.down.buf.DownBuf;
import com.zenlanor.monetization.cyads.entity.NativeAdsDownloadEntity;
import com.zenlanor.monetization.cyads.entity.NativeCommonAdsEntity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class DownRunnable implements Runnable {

    @CyService
    DownBuf downBuf;

    @CyService
    private DownParams downParams;

    @CyService
    private SdkContextEnv sdkContextEnv;

    private boolean isAdsFromDownload;

    private NativeCommonAdsEntity adsEntity;


    /**
     * Each instance is created per request by DownParams.execute, so these fields are never shared
     * between two reports.
     */
    public void init(NativeCommonAdsEntity adsEntity, boolean isAdsFromDownload) {
        this.adsEntity = adsEntity;
        this.isAdsFromDownload = isAdsFromDownload;
    }

    @Override
    public void run() {
        final NativeAdsDownloadEntity entity = downParams.getNativeDownloadParams(adsEntity, isAdsFromDownload);
        final String jsonStr = DownJson.downloadEnity2JSON(entity);

        String value = Base64Util.encode(jsonStr);
        List<BasicNameValuePair> data = new ArrayList<BasicNameValuePair>();
        data.add(new BasicNameValuePair("data", value));
        final String url = EnvConfig.ADS_DOWNLOAD_DOMAIN + EnvConfig.ADS_DOWNLOAD_URL;

        HttpRequestClientListener listener = new HttpRequestClientListener() {

            @Override
            public void action(int statusCode, Object result) {
                String resultStr = "";
                if (result != null) {
                    resultStr = result.toString();
                }
                // Either a non-success status code or a body that HttpRequestClient.isOk rejects
                // sends the entity to DownBuf; a null result is checked as the empty string.
                if (!HttpRequestClient.isSuccess(statusCode) || !HttpRequestClient.isOk(resultStr)) {
                    downBuf.add(entity);
                }
            }

            @Override
            public Object parse(String repString) {
                LogUtils.LogV(getClass().getSimpleName(), "handleNativeAdsDownload : " + repString);
                return repString;
            }
        };

        HttpRequestClient mHttpRequestClient = new HttpRequestClient(sdkContextEnv.getContext(), listener, url, data);

        mHttpRequestClient.doPost();
    }
}
