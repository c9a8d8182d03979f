/*
 * Single facade for error reporting that routes each kind of failure to its own buffer. Request
 * errors are keyed by request id, and click and impression errors are keyed by click id and
 * campaign id. The buffers add the app id themselves.
 */
package com.cy.ad.sdk.module.engine.handler.error;

import com.cy.ad.sdk.core.inject.tags.CyComponent;
import com.cy.ad.sdk.core.inject.tags.CyService;
import com.cy.ad.sdk.module.engine.context.SdkContextEnv;
import com.cy.ad.sdk.module.engine.handler.error.buf.ErrorClickBuf;
import com.cy.ad.sdk.module.engine.handler.error.buf.ErrorImprBuf;
import com.cy.ad.sdk.module.engine.handler.error.buf.ErrorReqBuf;

@CyComponent
public class ErrorClient {

    @CyService
    private SdkContextEnv sdkContextEnv;

    @CyService
    private ErrorReqBuf errorReqBuf;

    @CyService
    private ErrorClickBuf errorClickBuf;

    @CyService
    private ErrorImprBuf errorImprBuf;

    /**
     * Request errors carry only the request id, with no click or campaign id.
     */
    public void addReq(String reqId, String errorCode, String errorMsg) {

        errorReqBuf.add(reqId, errorCode, errorMsg);

    }

    public void addClick(String clickId, String cId, String errorCode, String errorMsg) {

        errorClickBuf.add(clickId, cId, errorCode, errorMsg);

    }

    public void addImpr(String clickId, String cId, String errorCode, String errorMsg) {

        errorImprBuf.add(clickId, cId, errorCode, errorMsg);

    }
}
