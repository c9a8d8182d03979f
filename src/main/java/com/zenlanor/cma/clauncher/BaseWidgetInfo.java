/*
 * Base type for built-in widget items. It sets item type 5 and by default reports minimum spans
 * equal to the inherited spanX and spanY. When persisted, it stores its own class name under the
 * "intent" column, after the inherited values.
 */
package com.zenlanor.cma.clauncher;

import android.content.ContentValues;
import android.view.View;

public abstract class BaseWidgetInfo extends ContentItemInfo {

    public BaseWidgetInfo() {
        itemType = 5;
    }

    public int getLayoutId() {
        return -1;
    }

    public int getSpanX() {
        return spanX;
    }

    public int getMinSpanX() {
        return spanX;
    }

    public int getMinSpanY() {
        return spanY;
    }

    public int getSpanY() {
        return spanY;
    }

    public static View createPreview() {
        return null;
    }

    @Override
    final void fillContentValues(ContentValues values) {
        super.fillContentValues(values);
        // This is written after super.fillContentValues, so it overrides any "intent" value the
        // parent class put there.
        values.put("intent", getClass().getName());
    }
}
