/*
 * Receives apps one at a time, clears, commits, or replaces both the chosen and the other app
 * lists.
 */
package com.zenlanor.cma.clauncher;

import java.util.ArrayList;

public interface AppSelectionListener
{
  void add(AppInfo app);

  void clear();

  void commit();

  void setApps(ArrayList<AppInfo> apps, ArrayList<AppInfo> otherApps);
}
