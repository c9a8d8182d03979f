/*
 * Message ids, the Play timeout and the error codes used by click handling with Handler messages
 * and ErrorClient.addClick.
 */
package com.cy.ad.sdk.module.engine.handler.click;

public class ClickConfig
{
	public static final int ID_DELAY_TRACKGOOGLEPLAY = 2;
	public static final int ID_DELAY_DESTORYNATIVE = 3;
	/**
	 * 20000 ms, so 20 seconds pass before a Play redirect counts as timed out.
	 */
	public static final int DELAY_DISMISS_TRACKGOOGLEPLAY = 20000;

	/**
	 * 1未能拉起google play
	 */
	public static final String ADS_CLICKERROR_NOTSTARTPLAY = "1";

	/**
	 * 2超时未退出google play
	 */
	public static final String ADS_CLICKERROR_TIMEOUT = "2";

	/**
	 * 3跳转url出错
	 */
	public static final String ADS_CLICKERROR_REDRIECT = "3";

	/**
	 * 4用户点击返回键取消，p.s：此时还未进入google play或者已经退出google play
	 */
	public static final String ADS_CLICKERROR_USERCANCEL = "4";
	
	/**
	 * 5广告详情为空，点击失败
	 */
	public static final String ADS_CLICKERROR_NODETAIL = "5";
}
