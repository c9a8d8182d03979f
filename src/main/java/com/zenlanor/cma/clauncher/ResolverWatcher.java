/*
 * While a cling is shown, checks the top task every 500 ms. Once the top activity is no longer the
 * system resolver, it hides the cling. Polling stops when clingView is null or when any exception
 * is thrown.
 */
package com.zenlanor.cma.clauncher;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

final class ResolverWatcher
  implements Runnable
{
  private final ActivityManager activityManager;
  private final Context context;

  ResolverWatcher(ActivityManager activityManager, Context context)
  {
    this.activityManager = activityManager;
    this.context = context; }

  public final void run() {
    if (HomeClingHelper.clingView != null)
      try
      {
        List<ActivityManager.RunningTaskInfo> tasks = this.activityManager.getRunningTasks(1);
        // A null task list counts as still open and schedules another check. An empty list throws
        // inside the try, which ends polling.
        if ((tasks == null) || (tasks.get(0).topActivity.getClassName().equals("com.android.internal.app.ResolverActivity")))
          HomeClingHelper.handler.postDelayed(this, 500L);
        else
          HomeClingHelper.hideCling(this.context);
      }
      catch (Exception e)
      {
      }
  }
}
