/*
 * Null-or-empty test; a string of spaces, such as " ", counts as non-empty.
 */
package com.cy.ad.sdk.core.util;

public class StringUtils {
	/**
	 * True for null and for "".
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
