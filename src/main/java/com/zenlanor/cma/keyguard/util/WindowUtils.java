package com.zenlanor.cma.keyguard.util;

import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

/**
 * Window set-up shared by the full-screen screens (search menu, keyguard).
 */
public final class WindowUtils {
	/** Lets the screen draw under a translucent status bar. */
	public static void setupWindow(Context context, Window window) {
		window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	}
}
