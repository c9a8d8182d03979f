/*
 * Folder model on top of FolderInfoBase: add, remove and contentCount only forward to the
 * inherited animateIn, animateOut and getItemCount, and updateFolderState settles title and label.
 */
package com.zenlanor.cma.clauncher;

import java.util.ArrayList;

/**
 * A folder, on the desktop (itemType 2, WorkspaceFolderInfo) or in the all-apps list (itemType 1,
 * UserFolderInfo). Items go in and out through add and remove, which tell the listeners.
 */
public abstract class FolderInfo extends FolderInfoBase {
    /** The drawer apps of this folder; desktop folders keep their shortcuts in their own list. */
    public final ArrayList<AppInfo> contents = new ArrayList<AppInfo>();
    /** Title read from the layout, shown when the folder has no title of its own. */
    public String nativeTitle;
    public String category;
    /** 1 for a folder the user made. */
    public int flags;
    public boolean autoCreated;
    public boolean opened;
    /** The open folder lays out its pages again before it is shown. */
    public boolean needsLayout = true;

    public final void add(ItemInfo item) {
        animateIn(item);
    }

    public final void remove(ItemInfo item) {
        animateOut(item);
    }

    public final int contentCount() {
        return getItemCount();
    }

    /** Shows the stored title, or the layout's title when none is stored. */
    final void updateFolderState() {
        // A null or empty stored title falls back to nativeTitle, and label then mirrors the
        // title; with nativeTitle null too, both end null.
        if (title == null || title.length() == 0) {
            title = nativeTitle;
        }
        label = title;
    }
}
