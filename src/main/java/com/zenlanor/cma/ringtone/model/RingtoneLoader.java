/*
 * Singleton holding the application context of whatever context init gets, and a tab number set by
 * setCurrentTab.
 */
package com.zenlanor.cma.ringtone.model;

import android.content.Context;

/** Remembers the application context and the tab the ringtone screen started on. */
public enum RingtoneLoader {
	INSTANCE;

	private Context context;
	private int currentTab;

	public void init(Context context) {
		this.context = context.getApplicationContext();
	}

	public void setCurrentTab(int tab) {
		currentTab = tab;
	}
}
