/*
 * Copies a string array into a new ArrayList, which allows add and remove.
 */
package com.zenlanor.cma.clauncher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * String array helpers.
 */
public final class StringArrayUtils {

	private StringArrayUtils() {
	}

	public static List<String> toList(String[] values) {
		return new ArrayList<String>(Arrays.asList(values));
	}
}
