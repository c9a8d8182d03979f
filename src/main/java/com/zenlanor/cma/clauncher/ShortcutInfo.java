/*
 * Holds the data of one icon item and turns it into a database row. One constructor makes a bare
 * shortcut (itemType 1), the other a copy of a drawer app (itemType 0, one cell). getIcon fills
 * icon from the IconCache on first use. putValues adds the title, intent URIs, icon type and code
 * to the ItemInfo columns, plus the icon bytes for a custom icon.
 */
package com.zenlanor.cma.clauncher;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * An app or shortcut icon on the desktop, in the dock or in a desktop folder (itemType 0 for an
 * app, 1 for a shortcut). Rows of favorites carry the extra download columns for online items.
 */
public class ShortcutInfo extends ItemInfo {
    public Intent intent;
    /** The app a shortcut leads to once it is installed. */
    public Intent goalIntent;
    public Bitmap icon;
    public boolean customIcon;
    /** Code of the built-in app role ("dial", "mms", "allapp" ...), from the default layout. */
    public String code;
    public String type;
    public String appType;
    public String iconKey;
    public String category;
    public String downloadDesc;
    public String googlePlay;
    public String directDownload;
    public int size;
    public String version;
    public String appId;
    public int textColor = -1;

    public ShortcutInfo() {
        itemType = 1;
    }

    /** A desktop copy of a drawer app. */
    public ShortcutInfo(AppInfo info) {
        super(info);
        title = info.title;
        // The Intent copy constructor means changes to this item's intent leave the drawer app's
        // intent as it is.
        intent = new Intent(info.intent);
        icon = info.iconBitmap;
        itemType = 0;
        spanX = 1;
        spanY = 1;
    }

    public Bitmap getIcon(IconCache iconCache) {
        // The cache is looked up once; later calls return the same bitmap.
        if (icon == null) {
            icon = iconCache.getIconForIntent(intent);
        }
        return icon;
    }

    /** Rebuilds a custom icon in the current theme's frame; one that was never set gets the default icon. */
    public void updateIcon(Context context, IconCache iconCache) {
        // An icon that was never set gets the cache's default bitmap; an existing one is rebuilt
        // by BitmapUtils.
        icon = icon == null ? iconCache.getDefaultBitmap() : BitmapUtils.createIconBitmap(icon, context);
    }

    /** The package name, the key under which the app's category is looked up. */
    public String getKey() {
        ComponentName cn = intent == null ? null : intent.getComponent();
        // Null when there is no intent or the intent names no component.
        return cn == null ? null : cn.getPackageName();
    }

    @Override
    void putValues(ContentValues values) {
        super.putValues(values);
        values.put("title", title == null ? null : title.toString());
        // The intent is stored as a URI string, or as null.
        values.put("intent", intent == null ? null : intent.toUri(0));
        // Only a custom icon stores its bytes; otherwise iconType 0 is written with no image.
        if (customIcon) {
            values.put("iconType", 1);
            values.put("icon", bitmapToBytes(icon));
        } else {
            values.put("iconType", 0);
        }
        values.put("code", code);
        // The goal intent is stored as a URI string in the same way.
        values.put("goal", goalIntent == null ? null : goalIntent.toUri(0));
    }

    @Override
    public String toString() {
        return "ShortcutInfo(title=" + title + " " + super.toString() + ")";
    }
}
