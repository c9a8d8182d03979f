/*
 * Holds a fixed format string for showing a selected count against a total.
 */
package com.zenlanor.cma.clauncher;

/**
 * The format of a "selected count" text, for example "%1$d/%2$d".
 */
public final class CountFormat {

	private final String format;

	public CountFormat(String format) {
		this.format = format;
	}

	public String getFormat() {
		return format;
	}
}
