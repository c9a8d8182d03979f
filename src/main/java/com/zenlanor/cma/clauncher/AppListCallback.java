/*
 * Receives change notices, resets and new AppInfo lists; notifyChanged fires when the chooser
 * animation ends.
 */
package com.zenlanor.cma.clauncher;

import java.util.ArrayList;

public interface AppListCallback
{
	void notifyChanged();
	void reset();
	void setItems(ArrayList<AppInfo> items);
}
