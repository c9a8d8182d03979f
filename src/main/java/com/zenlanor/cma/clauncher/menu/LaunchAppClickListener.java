/*
 * Click handler that asks the package manager for one package's launch intent and starts it
 * through the context reached via the updater's owner chain.
 */
package com.zenlanor.cma.clauncher.menu;

import android.content.Intent;
import android.view.View;

final class LaunchAppClickListener implements View.OnClickListener {
	final OpenButtonUpdater updater;
	private final String packageName;

	LaunchAppClickListener(OpenButtonUpdater updater, String packageName) {

		this.updater = updater;
		this.packageName = packageName;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = this.updater.owner.owner.owner.context.getPackageManager()
				.getLaunchIntentForPackage(packageName);
		intent.setFlags(268435456);
		this.updater.owner.owner.owner.context.startActivity(intent);
	}
}
