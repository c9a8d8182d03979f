/*
 * Outcome of applying a theme: a success flag and optional error text.
 */
package com.zenlanor.cma.resource;

public final class ApplyResult {
 	public boolean success;
	public String errorMessage;
}
