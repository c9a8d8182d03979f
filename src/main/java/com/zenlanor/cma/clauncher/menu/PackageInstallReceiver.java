/*
 * Listens for package broadcasts while registered on the MenuPanel's context. On an install it
 * deletes matching APK archives on a new thread, cancels the download notification of the matching
 * search item, and passes the package name to the current listener.
 */
package com.zenlanor.cma.clauncher.menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zenlanor.cma.download.core.DownLoadNotify;

final class PackageInstallReceiver extends BroadcastReceiver {
	private IntentFilter filter;
	private PackageAddedListener listener;

	final MenuPanel owner;

	public PackageInstallReceiver(MenuPanel menupanel) {
		filter = new IntentFilter();
		owner = menupanel;
		filter.addAction("android.intent.action.PACKAGE_ADDED");
		filter.addAction("android.intent.action.PACKAGE_CHANGED");
		// The package data scheme lets these package broadcasts match. onReceive then reads the
		// package name as the URI's scheme-specific part.
		filter.addDataScheme("package");
	}

	public final void register() {
		owner.context.registerReceiver(this, filter);
	}

	public final void setListener(PackageAddedListener packageaddedlistener) {
		listener = packageaddedlistener;
	}

	public final void unregister() {
		// Unregistering uses the owner's current context, so it must be the same context that
		// register used.
		owner.context.unregisterReceiver(this);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String packageName = intent.getData().getSchemeSpecificPart();
		if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")
				|| intent.getAction().equals("android.intent.action.PACKAGE_REPLACED")) {
			(new Thread(new ApkCleanupTask(context, packageName))).start();
			SearchItem moboItem = owner.findSearchItem(packageName);
			if (moboItem != null) {
				DownLoadNotify.cancelNotification(moboItem.iconUrl);
			}
			if (listener != null)
				listener.onPackageAdded(packageName);
		}
	}
}
