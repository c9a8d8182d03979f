package com.zenlanor.cma;

/**
 * The kind of build: development builds show extra feedback (for example a toast when a theme has
 * no info file).
 */
public enum BuildType {
	development, release
}
