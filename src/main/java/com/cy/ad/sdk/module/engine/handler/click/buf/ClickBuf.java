/*
 * Adapts click records to the shared report buffer. add copies the four click fields into a
 * JSON-capable ClickEntity and queues it. The two overrides give the base class a blank entity and
 * the "click" report type.
 */
package com.cy.ad.sdk.module.engine.handler.click.buf;

import com.cy.ad.sdk.core.inject.tags.CyComponent;
import com.cy.ad.sdk.module.engine.handler.base.BaseReportBuf;
import com.cy.ad.sdk.module.engine.handler.base.IEntityJson;
import com.cy.ad.sdk.module.engine.handler.click.entity.ClickEntity;
import com.zenlanor.monetization.cyads.entity.NativeAdsClickEntity;

@CyComponent
public class ClickBuf extends BaseReportBuf {

	public void add(NativeAdsClickEntity entity) {
		ClickEntity buf = new ClickEntity();
		buf.clickId = entity.clickId;
		buf.cId = entity.cId;
		buf.uuid = entity.uuid;
		buf.appId = entity.appId;
		this.addToBuf(buf);
	}
	
	@Override
	public IEntityJson getNewEntity() {
		return new ClickEntity();
	}
	
	@Override
	public String getReportType() {
		return "click";
	}
}
