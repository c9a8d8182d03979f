package com.cy.ad.sdk.module.engine.handler.track;

import com.cy.ad.sdk.core.inject.tags.CyComponent;

/**
 * Listed in ClassConfig; no component calls it.
 */
@CyComponent
public class ReqParamUtil {
}
