/*
 * Static build check; true only for development builds.
 */
package com.zenlanor.cma.clauncher.menu.bitmapfun;

import com.zenlanor.cma.AppBuildConfig;
import com.zenlanor.cma.BuildType;

/**
 * The BitmapFun sample's build and platform checks. isEnabled gates the sample's debug-only
 * strict mode (AppUtils.refreshState), so it is true in development builds.
 */
public final class DeviceUtils {

	/**
	 * Only static methods; not to be instantiated.
	 */
	private DeviceUtils() {
	}

	public static boolean isEnabled() {
		return AppBuildConfig.buildType == BuildType.development;
	}
}
