/*
 * Thin entry point for recording request latency: each add call is forwarded unchanged to
 * DelayBuf, which builds and buffers the report entry.
 */
package com.cy.ad.sdk.module.engine.handler.delay;

import com.cy.ad.sdk.core.inject.tags.CyComponent;
import com.cy.ad.sdk.core.inject.tags.CyService;
import com.cy.ad.sdk.module.engine.context.SdkContextEnv;
import com.cy.ad.sdk.module.engine.handler.delay.buf.DelayBuf;

@CyComponent
public class DelayClient {
    @CyService
    private DelayBuf delayBuf;
    @CyService
    private SdkContextEnv sdkContextEnv;

    public void add(String reqId, String delay) {
        delayBuf.add(reqId, delay);
    }
}
