/*
 * Watches the system auto-rotation setting and calls the rotation switch's refresh on each change.
 * Calls to register and unregister must be paired around the switch's start and stop.
 */
package com.zenlanor.cma.clauncher.menu.switches;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

final class RotationObserver extends ContentObserver {
	
	private ContentResolver resolver;
	final RotationSwitch owner;

	public RotationObserver(RotationSwitch rotationSwitch, Handler handler) {
		super(handler);
		this.owner = rotationSwitch;
		// The resolver is taken once from the owner's context and then reused for both the
		// register and unregister calls.
		resolver = owner.context.getContentResolver();
	}
	
	public final void register() {
		resolver.registerContentObserver(
                Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, this);
	}
	
	public final void unregister() {
		resolver.unregisterContentObserver(this);
	}

	@Override
	public final void onChange(boolean selfChange) {
		super.onChange(selfChange);
		owner.refresh();
	}

	
}
