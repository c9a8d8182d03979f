/*
 * Turns a failed click into an ErrorClickEntity, stamped with the app id read from the SDK
 * environment at call time. It hands the entity to BaseReportBuf under the "error_click" report
 * type, and getNewEntity supplies an empty entity of the same class.
 */
package com.cy.ad.sdk.module.engine.handler.error.buf;

import com.cy.ad.sdk.core.inject.tags.CyComponent;
import com.cy.ad.sdk.core.inject.tags.CyService;
import com.cy.ad.sdk.module.engine.context.SdkContextEnv;
import com.cy.ad.sdk.module.engine.handler.base.BaseReportBuf;
import com.cy.ad.sdk.module.engine.handler.base.IEntityJson;
import com.cy.ad.sdk.module.engine.handler.error.entity.ErrorClickEntity;

@CyComponent
public class ErrorClickBuf extends BaseReportBuf {

    @CyService
    private SdkContextEnv sdkContextEnv;


    /**
     * 错误点击上报
     */
    public void add(String clickId, String cId, String errorCode, String errorMsg) {
        ErrorClickEntity errorClickEntity = new ErrorClickEntity();
        errorClickEntity.clickId = clickId;
        errorClickEntity.cId = cId;
        errorClickEntity.errorCode = errorCode;
        // The message is stored in the entity's errorData field, whose name differs from the
        // parameter's.
        errorClickEntity.errorData = errorMsg;
        errorClickEntity.appId = sdkContextEnv.getAppId();

        addToBuf(errorClickEntity);
    }

    @Override
    public IEntityJson getNewEntity() {
        return new ErrorClickEntity();
    }


    @Override
    public String getReportType() {
        return "error_click";
    }
}
