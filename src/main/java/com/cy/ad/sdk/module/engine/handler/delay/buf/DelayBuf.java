/*
 * Buffers request-delay records for reporting under the "delay" type, stamping each with the app
 * id from SdkContextEnv before handing it to the BaseReportBuf buffer.
 */
package com.cy.ad.sdk.module.engine.handler.delay.buf;

import com.cy.ad.sdk.core.inject.tags.CyComponent;
import com.cy.ad.sdk.core.inject.tags.CyService;
import com.cy.ad.sdk.module.engine.context.SdkContextEnv;
import com.cy.ad.sdk.module.engine.handler.base.BaseReportBuf;
import com.cy.ad.sdk.module.engine.handler.base.IEntityJson;
import com.cy.ad.sdk.module.engine.handler.delay.entity.RequestDelayEntity;

@CyComponent
public class DelayBuf extends BaseReportBuf {
    @CyService
    private SdkContextEnv sdkContextEnv;

    public void add(String reqId, String delay) {
        RequestDelayEntity requestDelayEntity = new RequestDelayEntity();
        requestDelayEntity.reqId = reqId;
        requestDelayEntity.delay = delay;
        // The app id is read when the delay is added, not when the report is sent.
        requestDelayEntity.appId = sdkContextEnv.getAppId();
        addToBuf(requestDelayEntity);
    }

    @Override
    public IEntityJson getNewEntity() {
        return new RequestDelayEntity();
    }

    @Override
    public String getReportType() {
        return "delay";
    }
}
