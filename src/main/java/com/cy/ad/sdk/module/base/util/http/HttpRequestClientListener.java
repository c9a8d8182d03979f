/*
 * Callback contract for HttpRequestClient: parse turns the raw body into an object, and action
 * then receives a result code with that object, or null on failure.
 */
package com.cy.ad.sdk.module.base.util.http;

public interface HttpRequestClientListener {
	/**
	 * Upper 16 bits give the category, lower 16 the case: 0x00010002 is network, timeout.
	 */
	public static int CODE_SUCCESS 						= 0x00000000;
	
	public static int CODE_NETERR 						= 0x00010000;
	public static int CODE_NETERR_NONET 				= 0x00010001;
	public static int CODE_NETERR_TIMEOUT 				= 0x00010002;
	public static int CODE_NETERR_RESPONSECODE_NOTOK 	= 0x00010003;
	public static int CODE_NETERR_IO1 					= 0x00010004;
	public static int CODE_NETERR_IO2 					= 0x00010005;
	
	public static int CODE_PARSEERR 					= 0x00020000;
	
	public static int CODE_OTHERERR 					= 0x00030000;
	public static int CODE_OTHERERR_CONNECT 			= 0x00030001;
	
	void action(int code, Object parsedValue);
	
	Object parse(String returnStr);
}
