/*
 * True only when system property debug_type is exactly "PC"; an absent property gives false.
 */
package com.cy.ad.sdk.module.base.util;

public class EnvUtil {
	public static boolean isPc() {
		String type = (String)System.getProperties().get("debug_type");
		return "PC".equals(type);
	}
}
