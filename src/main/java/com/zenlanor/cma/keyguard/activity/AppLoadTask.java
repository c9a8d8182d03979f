package com.zenlanor.cma.keyguard.activity;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.zenlanor.cma.clauncher.AppInfo;
import com.zenlanor.cma.clauncher.LauncherApplication;
import com.zenlanor.cma.keyguard.util.KeyguardUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Builds the notification app list in doInBackground. onPostExecute then publishes it to the
 * adapter on the UI thread.
 */
final class AppLoadTask extends AsyncTask<Object, Object, Object>
{
  final KeyguardSettingActivity activity;
  
  AppLoadTask(KeyguardSettingActivity keyguardSettingActivity)
  {
    super();
    this.activity = keyguardSettingActivity;
  }
  
  private List<AppItem> loadAppItems()
  {
    int j = 0;
    // Reads the all-apps list held by the launcher through the application object.
    ArrayList<AppInfo> localArrayList = ((LauncherApplication)this.activity.getApplicationContext()).getLauncherModel().allAppsList.data;
    Map<String, String> localMap = KeyguardUtils.loadSocialPackages(this.activity.getBaseContext());
    List<AppItem> localArrayList2 = new ArrayList<AppItem>();
    int i = localArrayList.size();
    String str1 = KeyguardUtils.getCallPackageName();
    String str2 = KeyguardUtils.getMmsPackageName();
    String str3 = "call = " + str1;
    String str4 = "mms = " + str2;
    // The call app comes first, labeled by loadLabel with the package name as fallback. If its
    // package is missing, the call app is left out.
    try
    {
      PackageManager localPackageManager2 = this.activity.getPackageManager();
      ApplicationInfo localApplicationInfo = localPackageManager2.getApplicationInfo(str1, 0);
      if (localApplicationInfo != null)
      {
        CharSequence localCharSequence = localApplicationInfo.loadLabel(localPackageManager2);
        Bitmap localBitmap = KeyguardUtils.getCallIcon(this.activity);
        AppItem localAppItem = new AppItem();
        localAppItem.label = localCharSequence != null ? localCharSequence.toString() : str1;
        localAppItem.icon = localBitmap;
        localAppItem.packageName = str1;
        if (KeyguardSettingActivity.isPackageSelected(this.activity, str1))
          localAppItem.checked = true;
        localArrayList2.add(localAppItem);
      }
    }
    catch (PackageManager.NameNotFoundException localNameNotFoundException)
    {
      // no call app entry when its package is missing
    }
    // Adds launcher entries that are social packages or the mms app. Each matching entry adds a
    // row, so a package listed more than once yields several rows. A failing entry is skipped
    // without ending the load.
    for (; j < i; j++)
    {
      try
      {
        AppInfo localAppInfo = localArrayList.get(j);
        String str6 = localAppInfo.getPackageName();
        str1.equals(str6);
        if ((localMap.containsKey(str6)) || (str2.equals(str6)))
        {
          AppItem localAppItem2 = new AppItem();
          localAppItem2.label = localAppInfo.title.toString();
          localAppItem2.icon = localAppInfo.getIcon();
          localAppItem2.packageName = str6;
          if (KeyguardSettingActivity.isPackageSelected(this.activity, str6))
            localAppItem2.checked = true;
          localArrayList2.add(localAppItem2);
        }
      }
      catch (Exception localException)
      {
      }
    }
    return localArrayList2;
  }
  
  @Override
  protected final Object doInBackground(Object[] paramArrayOfObject)
  {
    return loadAppItems();
  }
  
  @Override
  protected final void onPostExecute(Object paramObject)
  {
    // Replaces the contents of notifyApps in place rather than swapping the reference.
    List localList = (List)paramObject;
    this.activity.notifyApps.clear();
    this.activity.notifyApps.addAll(localList);
    this.activity.settingAdapter.notifyDataSetChanged();
    // Only ever sets allSelected to true. A partial selection leaves the earlier flag as it was.
    if (AppListAdapter.isAllChecked(this.activity.settingAdapter))
    {
      this.activity.allSelected = true;
      this.activity.selectAllView.setSelected(this.activity.allSelected);
    }
    // List visibility follows the message setting.
    this.activity.updateAppsVisibility(this.activity.msgEnabled);
  }
}
