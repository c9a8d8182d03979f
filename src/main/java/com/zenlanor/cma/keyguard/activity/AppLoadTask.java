/*
 * Builds the keyguard notification app list off the main thread and hands it to the settings
 * activity. The background step puts a dialer row first when its package resolves. It then adds
 * each launcher app whose package is a key in the stored social map or equals the messages
 * package, marking rows already selected in settings. onPostExecute replaces notifyApps' contents,
 * redraws the adapter, turns select-all on when every row is checked, and sets row visibility from
 * the message switch.
 */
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
    // Reads the launcher model's all-apps list from doInBackground, that is, off the main thread.
    ArrayList<AppInfo> apps = ((LauncherApplication)this.activity.getApplicationContext()).getLauncherModel().allAppsList.data;
    Map<String, String> socialPackages = KeyguardUtils.loadSocialPackages(this.activity.getBaseContext());
    List<AppItem> items = new ArrayList<AppItem>();
    int count = apps.size();
    String callPackage = KeyguardUtils.getCallPackageName();
    String mmsPackage = KeyguardUtils.getMmsPackageName();
    // The dialer row uses the call icon from KeyguardUtils rather than the app's own icon, and its
    // label falls back to the package name when none loads.
    try
    {
      PackageManager packageManager = this.activity.getPackageManager();
      ApplicationInfo callInfo = packageManager.getApplicationInfo(callPackage, 0);
      if (callInfo != null)
      {
        CharSequence label = callInfo.loadLabel(packageManager);
        Bitmap icon = KeyguardUtils.getCallIcon(this.activity);
        AppItem callItem = new AppItem();
        callItem.label = label != null ? label.toString() : callPackage;
        callItem.icon = icon;
        callItem.packageName = callPackage;
        if (KeyguardSettingActivity.isPackageSelected(this.activity, callPackage))
          callItem.checked = true;
        items.add(callItem);
      }
    }
    catch (PackageManager.NameNotFoundException e)
    {
      // no call app entry when its package is missing
    }
    // A failure on any one app is swallowed, so the remaining apps are still listed.
    for (; j < count; j++)
    {
      try
      {
        AppInfo app = apps.get(j);
        String packageName = app.getPackageName();
        if ((socialPackages.containsKey(packageName)) || (mmsPackage.equals(packageName)))
        {
          AppItem item = new AppItem();
          item.label = app.title.toString();
          item.icon = app.getIcon();
          item.packageName = packageName;
          if (KeyguardSettingActivity.isPackageSelected(this.activity, packageName))
            item.checked = true;
          items.add(item);
        }
      }
      catch (Exception e)
      {
      }
    }
    return items;
  }
  
  @Override
  protected final Object doInBackground(Object[] params)
  {
    return loadAppItems();
  }
  
  @Override
  protected final void onPostExecute(Object result)
  {
    List apps = (List)result;
    this.activity.notifyApps.clear();
    this.activity.notifyApps.addAll(apps);
    this.activity.settingAdapter.notifyDataSetChanged();
    // Select-all is only switched on here, never off; an empty result leaves it as it was, because
    // isAllChecked returns false for an empty list.
    if (AppListAdapter.isAllChecked(this.activity.settingAdapter))
    {
      this.activity.allSelected = true;
      this.activity.selectAllView.setSelected(this.activity.allSelected);
    }
    this.activity.updateAppsVisibility(this.activity.msgEnabled);
  }
}
