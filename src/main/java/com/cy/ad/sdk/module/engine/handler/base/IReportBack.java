/*
 * Receives the outcome of one report upload from ReportRunnable's HTTP listener.
 */
package com.cy.ad.sdk.module.engine.handler.base;

public interface IReportBack
{
	void success();
	public void fail();
	
}
