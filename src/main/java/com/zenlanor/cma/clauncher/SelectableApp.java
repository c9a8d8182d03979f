/*
 * Pairs an AppInfo with the chooser's selection flag, which starts false and is toggled by
 * ChooseAppsItemClickListener.
 */
package com.zenlanor.cma.clauncher;

final class SelectableApp {
    public AppInfo app;
    public boolean selected;
    final ChooseApps chooseApps;
    
    public SelectableApp(ChooseApps chooseApps, AppInfo app) {
    	this.chooseApps = chooseApps;
        selected = false;
        this.app = app;
    }
}
