/*
 * Collects the package names of installed applications into a set.
 */
package com.cy.ad.sdk.module.base.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class PackageUtil {
	
	/**
	 * 获取所有已安装的应用，返回所有已安装的应用包名
	 * @param context
	 * @return
	 */
	public synchronized static Set<String> getInstalledApp(Context context) {
		Set<String> rst = new HashSet<String>();
		PackageManager pm = context.getPackageManager();
		List<ApplicationInfo> applicationInfoList;
		try {
			applicationInfoList = pm.getInstalledApplications(256);
			Iterator<ApplicationInfo> itr = applicationInfoList.iterator();
			ApplicationInfo appInfo;
			while (itr.hasNext()) {
				appInfo = itr.next();
				rst.add(appInfo.packageName);

			}
		} catch (Exception e) {
			e.printStackTrace();
			rst = null;
		}
		return rst;
	}
}
