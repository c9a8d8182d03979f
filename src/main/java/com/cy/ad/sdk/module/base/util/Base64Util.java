package com.cy.ad.sdk.module.base.util;

import a.a.a.a_2;

public class Base64Util {

	public static String encode(String str) {
		// The charset name is passed through as UTF-8 in both directions.
		String rst = a_2.a(str, "UTF-8");
		return rst;
	}
	
	public static String decode(String str) {
		String rst = a_2.b(str, "UTF-8");
		return rst;
	}
	
}
