/*
 * Turns a failed impression into an ErrorImprEntity, stamped with the app id read from the SDK
 * environment at call time. It passes the entity to BaseReportBuf under the "error_impr" report
 * type, and getNewEntity gives an empty entity of that class.
 */
package com.cy.ad.sdk.module.engine.handler.error.buf;

import com.cy.ad.sdk.core.inject.tags.CyComponent;
import com.cy.ad.sdk.core.inject.tags.CyService;
import com.cy.ad.sdk.module.engine.context.SdkContextEnv;
import com.cy.ad.sdk.module.engine.handler.base.BaseReportBuf;
import com.cy.ad.sdk.module.engine.handler.base.IEntityJson;
import com.cy.ad.sdk.module.engine.handler.error.entity.ErrorImprEntity;

@CyComponent
public class ErrorImprBuf extends BaseReportBuf {

    @CyService
    private SdkContextEnv sdkContextEnv;


    /**
     * 错误展示上报
     */
    public void add(String clickId, String cId, String errorCode, String errorMsg) {
        ErrorImprEntity errorImprEntity = new ErrorImprEntity();
        errorImprEntity.clickId = clickId;
        errorImprEntity.cId = cId;
        errorImprEntity.errorCode = errorCode;
        // As in the click buffer, errorMsg lands in the errorData field.
        errorImprEntity.errorData = errorMsg;
        errorImprEntity.appId = sdkContextEnv.getAppId();

        addToBuf(errorImprEntity);
    }

    @Override
    public IEntityJson getNewEntity() {
        return new ErrorImprEntity();
    }


    @Override
    public String getReportType() {
        return "error_impr";
    }
}
