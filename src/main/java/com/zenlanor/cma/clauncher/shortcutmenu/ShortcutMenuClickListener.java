/*
 * Handles taps on shortcut-menu items of action type 0. A tap passes only after a one-second
 * debounce shared through ShortcutMenu.lastClickTime. The listener then reads the item's title-id
 * tag, logs an analytics event and calls the matching ShortcutMenuActions method.
 */
package com.zenlanor.cma.clauncher.shortcutmenu;

import android.view.View;

import com.zenlanor.cma.clauncher.R;
import com.umeng.analytics.MobclickAgent;

final class ShortcutMenuClickListener implements View.OnClickListener {
    final ShortcutMenu menu;

    ShortcutMenuClickListener(final ShortcutMenu menu) {
		this.menu = menu;
	}

    @Override
    public void onClick(final View v) {
        // Ignore clicks that come within a second of the last accepted one
        final long currentTime = System.currentTimeMillis();
        boolean isFastClick = false;
        // Only accepted clicks update lastClickTime, so a burst of taps cannot extend the window.
        // With the last click at 5000 ms, a tap at 5800 ms gives 800 and is ignored, while a tap
        // at 6200 ms gives 1200 and is accepted.
        if (Math.abs(currentTime - this.menu.lastClickTime) > 1000L) {
            this.menu.lastClickTime = currentTime;
            isFastClick = false;
        } else {
            isFastClick = true;
        }

        if (!isFastClick) {
            // The tag is the title string id set in buildMenu; a tag matching none of the three
            // cases does nothing.
            final int tag = Integer.parseInt(v.getTag().toString());
            switch (tag) {
                case R.string.add_folder:
                    MobclickAgent.onEvent(this.menu.context, "menu_add_folder");
                    this.menu.callbacks.addFolder();
                    break;
                case R.string.add_system_widget:
                    MobclickAgent.onEvent(this.menu.context, "menu_add_system_widget");
                    this.menu.callbacks.addSystemWidget();
                    break;
                case R.string.add_system_shortcut:
                    MobclickAgent.onEvent(this.menu.context, "menu_add_system_shortcut");
                    this.menu.callbacks.addSystemShortcut();
                    break;
            }
        }
    }
}
