/*
 * The request's collaborators are injected through the CyService fields. Callers then call init
 * with the page, extra params and callback, and run it on a worker thread. The running flag covers
 * the span from init to the end of run, while loadingAds covers only run itself, so callers can
 * tell a queued request from one in flight. The HttpRequestClient listener splits the work: parse
 * turns the body into a result entity and caches the raw text only when parsing succeeded, and
 * action gets the status code and that parsed value to decide between success and failure.
 */
package com.cy.ad.sdk.module.engine.handler.req;

import com.cy.ad.sdk.core.inject.tags.CyService;
import com.cy.ad.sdk.module.base.util.Base64Util;
import com.cy.ad.sdk.module.base.util.LogUtils;
import com.cy.ad.sdk.module.base.util.http.HttpRequestClient;
import com.cy.ad.sdk.module.base.util.http.HttpRequestClientListener;
import com.cy.ad.sdk.module.engine.context.SdkContextEnv;
import com.cy.ad.sdk.module.engine.env.EnvConfig;
import com.cy.ad.sdk.module.engine.handler.delay.DelayClient;
import com.cy.ad.sdk.module.engine.handler.error.ErrorClient;
import com.cy.ad.sdk.module.engine.logm.LogMessage;
import com.zenlanor.monetization.cyads.entity.NativeAdsRequestEntity;
import com.zenlanor.monetization.cyads.entity.NativeAdsResultEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * One ad request for a page: posts the device parameters, stores the answer in ReqCache for the
 * next load, and records its latency (DelayClient) or its failure (ErrorClient). The IReqBack hears
 * the outcome only when setServerNotify(true) was called.
 */
public class ReqRunnable implements Runnable {

    @CyService
    private ReqParams reqParams;

    @CyService
    private ReqCache reqCache;

    @CyService
    private DelayClient delayClient;

    @CyService
    private ErrorClient errorClient;

    @CyService
    private SdkContextEnv sdkContextEnv;

    @CyService
    private LogMessage logMessage;

    /**
     * The three fields below are set by init and read by run, so init must be called first.
     */
    private String pageId;

    private Map<String, String> params;

    private IReqBack reqBack;

    /**
     * Volatile because other threads poll isRunning and isLoadingAds while the worker thread
     * changes these flags.
     */
    private volatile boolean running;

    private volatile boolean loadingAds;

    /**
     * Plain field, so it should be set before run starts. Without it the callback is never told
     * the outcome, even when one was passed to init.
     */
    private boolean serverNotify;

    /**
     * Counts as running from here, so a second request for the page is not queued behind this one.
     */
    public void init(String pageId, Map<String, String> params, IReqBack reqBack) {
        this.pageId = pageId;
        this.params = params;
        this.reqBack = reqBack;
        running = true;
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isLoadingAds() {
        return loadingAds;
    }

    public void setServerNotify(boolean serverNotify) {
        this.serverNotify = serverNotify;
    }

    @Override
    public void run() {
        loadingAds = true;
        try {
            // The params may be null; they are handed on unchanged to ReqParams and later to the
            // cache.
            final NativeAdsRequestEntity request = reqParams.getRequestAdsParams(pageId, params);
            List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
            // The whole request travels as one form field, "data", whose value is the request JSON
            // Base64-encoded.
            list.add(new BasicNameValuePair("data", Base64Util.encode(ReqJson.adsRequestEnity2JSON(request))));
            final String url = EnvConfig.ADS_REQUEST_DOMAIN + EnvConfig.ADS_REQUEST_URL;
            // Taken before the POST. Latency is the time at action minus this, for example a start
            // of 1000 and an action at 1350 record "350".
            final long start = System.currentTimeMillis();
            logMessage.addMsg(pageId, "adReq:" + request.reqId);

            new HttpRequestClient(sdkContextEnv.getContext(), new HttpRequestClientListener() {
                @Override
                public Object parse(String response) {
                    LogUtils.LogV(ReqRunnable.class.getSimpleName(), pageId + " : " + response);
                    NativeAdsResultEntity entity = ReqJson.JSON2ResultEntity(sdkContextEnv.getContext(), response);
                    if (entity != null) {
                        // The raw response text is cached, not the entity, together with the
                        // request params. An unparsable body is never cached.
                        reqCache.save(pageId, response, params);
                    }
                    return entity;
                }

                @Override
                public void action(int code, Object parsedValue) {
                    // Both conditions are needed. A success code whose body could not be parsed
                    // still counts as a failure and is logged to errorClient with that code.
                    if (HttpRequestClient.isSuccess(code) && parsedValue != null) {
                        delayClient.add(request.reqId, String.valueOf(System.currentTimeMillis() - start));
                        if (serverNotify && reqBack != null) {
                            reqBack.notifyLoadSuccessed((NativeAdsResultEntity) parsedValue);
                        }
                    } else {
                        errorClient.addReq(request.reqId, String.valueOf(code), url);
                        if (serverNotify && reqBack != null) {
                            reqBack.notifyLoadFailed(code);
                        }
                    }
                }
            }, url, list).doPost();
        } finally {
            // Runs even if building or encoding the request throws, so a failed attempt never
            // leaves the page marked busy.
            loadingAds = false;
            running = false;
        }
    }
}
