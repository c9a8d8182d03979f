/*
 * Turns a failed ad request into an ErrorRequestEntity holding the request id, error code, message
 * and current app id. It passes the entity to BaseReportBuf under the "error_req" report type, and
 * getNewEntity supplies an empty entity of the same class.
 */
package com.cy.ad.sdk.module.engine.handler.error.buf;

import com.cy.ad.sdk.core.inject.tags.CyComponent;
import com.cy.ad.sdk.core.inject.tags.CyService;
import com.cy.ad.sdk.module.engine.context.SdkContextEnv;
import com.cy.ad.sdk.module.engine.handler.base.BaseReportBuf;
import com.cy.ad.sdk.module.engine.handler.base.IEntityJson;
import com.cy.ad.sdk.module.engine.handler.error.entity.ErrorRequestEntity;

@CyComponent
public class ErrorReqBuf extends BaseReportBuf {

    @CyService
    private SdkContextEnv sdkContextEnv;


    /**
     * 错误请求上报
     */
    public void add(String reqId, String errorCode, String errorMsg) {
        ErrorRequestEntity errorRequestEntity = new ErrorRequestEntity();
        // Unlike click and impression errors, no click or campaign id is recorded; the request id
        // is the only key.
        errorRequestEntity.reqId = reqId;
        errorRequestEntity.errorCode = errorCode;
        errorRequestEntity.errorData = errorMsg;
        errorRequestEntity.appId = sdkContextEnv.getAppId();

        addToBuf(errorRequestEntity);
    }


    @Override
    public IEntityJson getNewEntity() {
        return new ErrorRequestEntity();
    }


    @Override
    public String getReportType() {
        return "error_req";
    }
}
