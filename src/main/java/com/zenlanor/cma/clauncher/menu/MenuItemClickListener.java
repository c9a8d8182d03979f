/*
 * Maps taps on the menu list to actions, ignoring all of them while the menu animates.
 */
package com.zenlanor.cma.clauncher.menu;

import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;

final class MenuItemClickListener implements AdapterView.OnItemClickListener {
	final LauncherMenu menu;

	MenuItemClickListener(LauncherMenu menu) {
		this.menu = menu;
	}

	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (!this.menu.isAnimating) {
			// Position 0 is the empty header, so positions 1 to 6 match the first six labels; any
			// other position does nothing.
			switch (position) {
				case 1 : {
					MobclickAgent.onEvent(this.menu.context, "menu_click_add");
					this.menu.callbacks.addItem();
					break;
				}
				case 2 : {
					MobclickAgent
							.onEvent(this.menu.context, "menu_click_folders");
					// Folders opens the folder picker and passes it the menu's content layout.
					menu.launcher.showFolderPicker(new View[] {menu.contentLayout});
					break;
				}
				case 3 : {
					MobclickAgent.onEvent(this.menu.context,
							"menu_click_screen_management");
					// The menu slides out over 200 ms before screen management opens.
					this.menu.hide(true, 200);
					this.menu.callbacks.openScreenManagement();
					break;
				}
				case 4 : {
					MobclickAgent.onEvent(this.menu.context, "menu_click_themes");
					// Themes, wallpaper and desktop settings mark a pending menu action on the
					// launcher and leave the menu visible here.
					this.menu.launcher.menuActionPending = true;
					this.menu.callbacks.openThemes();
					break;
				}
				case 5 : {
					MobclickAgent.onEvent(this.menu.context,
							"menu_click_wallpaper");
					this.menu.launcher.menuActionPending = true;
					this.menu.callbacks.openWallpaper();
					break;
				}
				case 6 : {
					MobclickAgent.onEvent(this.menu.context,
							"menu_click_desktop_settings");
					this.menu.launcher.menuActionPending = true;
					this.menu.callbacks.openDesktopSettings();
					break;
				}
			}
		}
	}
}
