/*
 * Orders SelectableApps by title with LauncherModel.compareTitles, treating null titles as empty
 * strings. Ties are broken by ComponentName, so apps sharing a label still get a stable order.
 */
package com.zenlanor.cma.clauncher;

import java.util.Comparator;

final class AppTitleComparator implements Comparator
{
	final ChooseApps chooseApps;
	
	AppTitleComparator(ChooseApps chooseApps) {
		this.chooseApps = chooseApps;
	}
	
	public final int compare(Object first, Object second) {
		
		SelectableApp a1 = (SelectableApp)first;
		SelectableApp a2 = (SelectableApp)second;
		String s1 = (a1.app.title == null) ? "" : a1.app.title.toString();
		String s2 = (a2.app.title == null) ? "" : a2.app.title.toString();
		int result = LauncherModel.compareTitles(s1, s2);
		return (result == 0) ? a1.app.componentName.compareTo(a2.app.componentName) : result;		
	}

}
