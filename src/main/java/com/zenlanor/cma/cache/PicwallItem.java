/*
 * Holds a theme id and title; only the id has a getter, and the title is package-visible.
 */
package com.zenlanor.cma.cache;

public final class PicwallItem {
	String themeId;
	String title;
	
	public String getThemeId() {
		return themeId;
	}
}
