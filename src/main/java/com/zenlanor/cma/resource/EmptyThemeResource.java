/*
 * Reader used when the preferences name no theme: it keeps no source, reports version -1 with no
 * preview or wallpaper, and inherits ResourceProvider's empty answers.
 */
package com.zenlanor.cma.resource;

import com.zenlanor.cma.clauncher.LauncherApplication;

public final class EmptyThemeResource extends ResourceProvider {

	public EmptyThemeResource(LauncherApplication application, int index) {
		super(application, index);
	}

	@Override
	public final ThemeCallback getThemeSource() {
		return null;
	}

	@Override
	public final void setThemeSource(ThemeCallback themeSource) {
	}

	@Override
	public final int getVersion() {
		return -1;
	}

	@Override
	public final boolean hasPreview() {
		return false;
	}

	@Override
	public final boolean hasWallpaper() {
		return false;
	}
}
