/*
 * Buffers impressions whose upload failed. add copies the four fields of a
 * NativeAdsImpressionEntity into an ImprEntity and stores it through BaseReportBuf.addToBuf.
 * getNewEntity supplies blank ImprEntity instances and getReportType labels the buffer "impr" for
 * the base class.
 */
package com.cy.ad.sdk.module.engine.handler.impr.buf;

import com.cy.ad.sdk.core.inject.tags.CyComponent;
import com.cy.ad.sdk.module.engine.handler.base.BaseReportBuf;
import com.cy.ad.sdk.module.engine.handler.base.IEntityJson;
import com.cy.ad.sdk.module.engine.handler.impr.entity.ImprEntity;
import com.zenlanor.monetization.cyads.entity.NativeAdsImpressionEntity;

/**
 * Impr 记录缓存
 */
@CyComponent
public class ImprBuf extends BaseReportBuf{

    /**
     * data must be non-null. Only clickId, cId, uuid and appId are carried over.
     */
    public void add(NativeAdsImpressionEntity data) {
        ImprEntity entity = new ImprEntity();
        entity.clickId = data.clickId;
        entity.cId = data.cId;
        entity.uuid = data.uuid;
        entity.appId = data.appId;
        addToBuf(entity);
    }

    @Override
    public IEntityJson getNewEntity() {
        return new ImprEntity();
    }

    @Override
    public String getReportType() {
        return "impr";
    }

}
