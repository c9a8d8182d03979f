/*
 * Caches total RAM in bytes under ram_size in a private shared preferences file. A value of 0
 * means nothing is stored yet, which MemoryMonitor uses to decide whether to read /proc/meminfo.
 */
package com.zenlanor.cma.cleanmemory;

import android.content.Context;
import android.content.SharedPreferences;

public final class RamSizeStore {

    private static SharedPreferences prefs;

    private final static SharedPreferences getPrefs(Context context) {
        // Opened once and kept in a static field, so later contexts reuse the first context's
        // preferences.
        if (prefs == null) {
            prefs = context.getSharedPreferences("DoctorOptim",
                    Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static long getRamSize(Context context) {
        getPrefs(context);
        return prefs.getLong("ram_size", 0);
    }

    public static void setRamSize(Context context, long size) {
        getPrefs(context);
        prefs.edit().putLong("ram_size", size).commit();
    }

}
