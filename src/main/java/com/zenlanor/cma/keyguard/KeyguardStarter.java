package com.zenlanor.cma.keyguard;

import android.content.Context;
import android.content.Intent;

/**
 * Starts the lock-screen service; the settings switch calls it when the locker is turned on.
 */
public final class KeyguardStarter {

	public static void start(Context context) {
		context.startService(new Intent(context, KeyguardService.class));
	}
}
