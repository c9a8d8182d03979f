/*
 * Reports whether external storage is currently in the mounted state.
 */
package com.zenlanor.cma.util;

import android.os.Environment;

public enum StorageUtils {
    INSTANCE;

	public static boolean isExternalStorageMounted() {
		if (Environment.getExternalStorageState().equals("mounted"))
			return true;
		return false;
	}
}
