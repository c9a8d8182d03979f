/*
 * Measures used memory as a percentage of total RAM. Each getUsedPercent call refreshes availMem
 * from ActivityManager. It takes totalMem from RamSizeStore and reads /proc/meminfo only while no
 * size is stored, storing the result once a read succeeds.
 */
package com.zenlanor.cma.cleanmemory;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public final class MemoryMonitor {

    private ActivityManager activityManager = null;

    public long totalMem;

    public long availMem;

    private Context context = null;

    private MemoryMonitor(Context context) {
        this.context = context;
        activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    public static MemoryMonitor create(Context context) {
        return new MemoryMonitor(context);
    }

    public final int getUsedPercent() {
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();

        activityManager.getMemoryInfo(outInfo);
        availMem = outInfo.availMem;

        long storedRamSize = RamSizeStore.getRamSize(context);
        if (storedRamSize == 0) {
            BufferedReader reader = null;
            // Any failure leaves totalMem at its previous value and stores nothing, so the next
            // call tries the file again.
            try {
                FileReader fr = new FileReader("/proc/meminfo");
                reader = new BufferedReader(fr, 2048);
                // The first line is taken to hold the total in kB as its second
                // whitespace-separated field. For example, "MemTotal: 2048000 kB" gives 2048000,
                // which is times 1024 in bytes.
                long result = Long.valueOf(reader.readLine().split("\\s+")[1]);
                totalMem = result * 1024;
                RamSizeStore.setRamSize(context, totalMem);
            } catch (FileNotFoundException e) {
            } catch (IOException e) {
            } catch (ArrayIndexOutOfBoundsException e) {
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        } else {
            totalMem = storedRamSize;
        }

        // Example: totalMem 4000 and availMem 1000 give 75. The int cast truncates, so 75.9 would
        // become 75.
        return (int) ((((double) (totalMem - availMem)) / totalMem) * 100.0d);
    }
}
