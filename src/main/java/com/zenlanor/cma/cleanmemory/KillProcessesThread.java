/*
 * A background thread that performs one memory clean. It reads a comma-separated whitelist of
 * package names from the app's default shared preferences and sends message 3 to start the falling
 * animation. It then asks ActivityManager to kill background processes for every running package
 * that is neither whitelisted nor under this code's own package prefix. The handler, not this
 * thread, measures the result once its animation reaches the bottom.
 */
package com.zenlanor.cma.cleanmemory;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.LauncherApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

final class KillProcessesThread extends Thread {

    final CleanMemoryLayer layout;

    private Context context;

    public KillProcessesThread(CleanMemoryLayer layout, Context context) {
        super();
        this.layout = layout;
        this.context = context;
    }

    @Override
    public final void run() {
        super.run();

        LauncherApplication mApplication = (LauncherApplication)((Launcher)CleanMemoryLayer.appContext).getApplication();

        // The package name plus "_preferences" is the platform's default shared preferences file
        // name. MODE_MULTI_PROCESS rereads the file, so edits made by another process are seen.
        SharedPreferences sharedPreferences = mApplication.getSharedPreferences(mApplication.getPackageName() + "_preferences",
                Context.MODE_MULTI_PROCESS);
        String whiteListStr = sharedPreferences.getString("clean_white_list", "");
        ArrayList<String> whiteList = new ArrayList<String>();
        // An empty or missing value leaves the list empty. Entries are not trimmed, so "a, b"
        // yields "a" and " b".
        if (whiteListStr != null && whiteListStr.length() > 0) {
            for ( String pkg : whiteListStr.split(",") ) {
                whiteList.add(pkg);
            }
        }

        // Sent before killing, so the animation runs while processes are being killed.
        layout.handler.sendEmptyMessage(3);
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am
                .getRunningAppProcesses();

        Iterator<ActivityManager.RunningAppProcessInfo> iterator = list
                .iterator();
        while (iterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo appInfo = iterator.next();
            List<String> pkgList = Arrays.asList(appInfo.pkgList);

            for (String pkg : pkgList) {
                // contains, not startsWith, so a package with that text anywhere in its name is
                // kept.
                if (!pkg.contains("com.zenlanor") && !whiteList.contains(pkg))
                    am.killBackgroundProcesses(pkg);
            }
        }
    }
}
