package com.cy.ad.sdk.module.engine.handler.click;

/**
 * 可取消的操作
 */
public interface ICyCancelable {

	/**
	 * 是否已经取消
	 */
	public boolean isCanceled();

	/**
	 * 取消
	 */
	public void cancel();

}
