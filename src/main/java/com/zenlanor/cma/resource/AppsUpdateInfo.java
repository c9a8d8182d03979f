package com.zenlanor.cma.resource;

import com.zenlanor.cma.clauncher.AppModel;

/**
 * Filled by ThemeApplyTask.applyTheme. resource is the reloaded theme on success, or the unchanged
 * current theme on failure.
 */
public final class AppsUpdateInfo {
	public AppModel launcher;
	public ThemeCallback source;
	public ThemeResourceReader resource;
	public ApplyResult result;	
}
