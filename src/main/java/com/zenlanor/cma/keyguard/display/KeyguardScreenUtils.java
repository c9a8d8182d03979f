package com.zenlanor.cma.keyguard.display;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * What an unlock leads to.
 */
public final class KeyguardScreenUtils {

	/** Unlock type 1 (drag up from the camera button) opens the camera. */
	public static void handleClickUnlock(Context context) {
		Intent intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
