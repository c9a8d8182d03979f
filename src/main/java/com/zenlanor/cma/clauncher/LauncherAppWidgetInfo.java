/*
 * Holds one desktop app widget: the constructor fixes the item type at 4, putValues writes the
 * appWidgetId after the inherited columns, and unbind drops the widget's view.
 */
package com.zenlanor.cma.clauncher;

import android.appwidget.AppWidgetHostView;
import android.content.ContentValues;

/**
 * A system app widget on the desktop (itemType 4), stored with its appWidgetId.
 */
public class LauncherAppWidgetInfo extends ItemInfo {
    public int appWidgetId;
    /**
     * Not stored in the database; unbind clears it after the inherited unbind.
     */
    public AppWidgetHostView hostView;

    public LauncherAppWidgetInfo(int appWidgetId) {
        this.itemType = 4;
        this.appWidgetId = appWidgetId;
    }

    @Override
    void putValues(ContentValues values) {
        super.putValues(values);
        values.put("appWidgetId", appWidgetId);
    }

    @Override
    void unbind() {
        super.unbind();
        hostView = null;
    }
}
