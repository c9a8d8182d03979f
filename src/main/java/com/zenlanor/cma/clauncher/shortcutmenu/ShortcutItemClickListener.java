/*
 * Launches the target class for one shortcut-menu item, looked up by position in
 * ShortcutMenu.widgetClasses. Subclasses of BaseWidgetInfo go to the launcher's startCmaActivity
 * by class name. Any other class is started as an activity component of the menu's context.
 */
package com.zenlanor.cma.clauncher.shortcutmenu;

import android.content.ComponentName;
import android.view.View;

import com.zenlanor.cma.clauncher.BaseWidgetInfo;

final class ShortcutItemClickListener implements View.OnClickListener {
    final ShortcutMenu menu;
    private final int position;

    public ShortcutItemClickListener(final ShortcutMenu menu, final int position) {
        this.menu = menu;
        this.position = position;
    }

    @Override
    public final void onClick(final View v) {
        try {
			final Class<?> cls = this.menu.widgetClasses[this.position];
            if (BaseWidgetInfo.class.isAssignableFrom(cls)) {
                this.menu.launcher.startCmaActivity(cls.getName(), v);
            } else {
                final ComponentName componentName =
                        new ComponentName(this.menu.context, cls);
                this.menu.launcher.startActivityFromView(componentName, v);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
