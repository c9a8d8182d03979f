/*
 * Takes download reports whose post failed and copies each NativeAdsDownloadEntity field by field
 * into a DownEntity, an IEntityJson, which it hands to BaseReportBuf under the "down" report type.
 * getNewEntity supplies an empty DownEntity of the same type.
 */
package com.cy.ad.sdk.module.engine.handler.down.buf;

import com.cy.ad.sdk.core.inject.tags.CyComponent;
import com.cy.ad.sdk.module.engine.handler.base.BaseReportBuf;
import com.cy.ad.sdk.module.engine.handler.base.IEntityJson;
import com.cy.ad.sdk.module.engine.handler.down.entity.DownEntity;
import com.zenlanor.monetization.cyads.entity.NativeAdsDownloadEntity;

@CyComponent
public class DownBuf extends BaseReportBuf {

    /**
     * 下载请求
     */
    public void add(NativeAdsDownloadEntity entity) {
        DownEntity downEntity = new DownEntity();
        downEntity.clickId = entity.clickId;
        downEntity.cId = entity.cId;
        downEntity.uuid = entity.uuid;
        // The type flag (0 or 1 as set by DownParams) is copied as-is.
        downEntity.type = entity.type;
        downEntity.appId = entity.appId;

        addToBuf(downEntity);

    }


    @Override
    public IEntityJson getNewEntity() {
        return new DownEntity();
    }


    @Override
    public String getReportType() {
        return "down";
    }
}
