/*
 * Recolours the label of a CmaWidgetHostView's first child with the current theme's icon font
 * color. That label is either the child itself as a TextView or a ShortcutIconView's label.
 */
package com.zenlanor.cma.clauncher;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.zenlanor.cma.resource.ThemeManager;

final class TextColorRunnable implements Runnable {

    final CmaWidgetHostView view;

    TextColorRunnable(CmaWidgetHostView cmawidgethostview) {
        view = cmawidgethostview;
    }

    @Override
    public final void run() {
        View mainView = view.getChildAt(0);
        TextView textView = null;
        // Any other kind of child is left untouched, because textView stays null.
        if (mainView instanceof TextView) {
            textView = (TextView) mainView;
        } else if (mainView instanceof ShortcutIconView) {
            ShortcutIconView iconView = (ShortcutIconView) mainView;
            textView = iconView.getLabel();
        }
        if (textView != null) {
            ThemeManager.getInstance();
            int color = ThemeManager.getCurrentTheme().getIconFontColor();
            // A theme color of -1 falls back to Color.WHITE; any other value is applied as it is.
            if (color != -1) {
                textView.setTextColor(color);
            } else {
                textView.setTextColor(Color.WHITE);
            }
        }

    }
}
