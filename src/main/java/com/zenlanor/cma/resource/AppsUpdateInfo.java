package com.zenlanor.cma.resource;

import com.zenlanor.cma.clauncher.IconCache;

/**
 * Bundle that ThemeApplyTask passes to onApplyResult: icon cache, applied source, current reader
 * and result.
 */
public final class AppsUpdateInfo {
	public IconCache launcher;
	public ThemeCallback source;
	public ThemeResourceReader resource;
	public ApplyResult result;	
}
