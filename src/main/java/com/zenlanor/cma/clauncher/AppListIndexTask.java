/*
 * Asks the launcher's favorites provider to run its addAppListIndexByOne operation, passing along
 * the given extras.
 */
package com.zenlanor.cma.clauncher;

import android.content.ContentResolver;
import android.os.Bundle;

import com.zenlanor.cma.clauncher.util.SdkVersion;

final class AppListIndexTask implements Runnable {
	AppListIndexTask(ContentResolver cr, Bundle extras) {
		this.resolver = cr;
		this.extras = extras;
	}

	private final ContentResolver resolver;
	private final Bundle extras;

	@SuppressWarnings("deprecation")
	public final void run() {
		// Newer platforms send the named method through ContentResolver.call. Older ones lack
		// call, so the provider instance is fetched locally and invoked directly, which only works
		// inside the same process.
		if (SdkVersion.isHoneycombOrLater()) {
			resolver.call(LauncherFavorites.ITEMS_URI, "addAppListIndexByOne",
					null, extras);
		} else {
			LauncherProvider provider = (LauncherProvider) resolver
					.acquireContentProviderClient(
							LauncherFavorites.ITEMS_URI)
					.getLocalContentProvider();
			provider.addAppListIndex(
					"addAppListIndexByOne", extras);
		}
	}
}
