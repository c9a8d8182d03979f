/*
 * Plain holder for the fields UpdateRequester reads from the server's data object; every field
 * stays null until filled.
 */
package com.zenlanor.cma.cache;

public final class UpdateInfo {
	String code;
	String version;
	String description;
	String url;
	String size;
	String sizeText;
}
