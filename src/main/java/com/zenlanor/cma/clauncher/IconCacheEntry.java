package com.zenlanor.cma.clauncher;

import android.graphics.Bitmap;

/**
 * Cache entry for the icon cache.
 */
public final class IconCacheEntry {
    /**
     * 图标的标签
     */
    public String title;
    /**
     * 图标的主题资源名称
     */
    public String iconResName;
    public Bitmap icon;
    public boolean stale;

    public IconCacheEntry() {
        //匹配无主题的图标
        stale = false;
        // "n/a" makes loadIconEntry look themed icons up by package and class.
        iconResName = "n/a";
    }
}
