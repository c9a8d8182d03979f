/*
 * Converts strings to and from Base64 over UTF-8 bytes; encoding adds no line breaks, so "hi"
 * becomes "aGk=", and decoding tolerates MIME line breaks.
 */
package com.cy.ad.sdk.module.base.util;

import java.nio.charset.Charset;
import java.util.Base64;

public class Base64Util {

	public static String encode(String str) {
		String rst = Base64.getEncoder().encodeToString(str.getBytes(Charset.forName("UTF-8")));
		return rst;
	}
	
	public static String decode(String str) {
		String rst = new String(Base64.getMimeDecoder().decode(str), Charset.forName("UTF-8"));
		return rst;
	}
	
}
