/*
 * Keeps a folder's apps as a list of AppInfo. The animate-in and animate-out hooks add and remove
 * items while holding the list's lock, and the prepare hook rejects any item that is not an
 * AppInfo.
 */
package com.zenlanor.cma.clauncher;

/**
 * A folder of the all-apps list (all_app row with item_type 1); its apps are in contents.
 */
public class UserFolderInfo extends FolderInfo {

    public UserFolderInfo() {
        itemType = 1;
        sourceType = 1;
    }

    @Override
    protected int getItemCount() {
        return contents.size();
    }

    @Override
    protected void onPrepareAnimation(ItemInfo item) {
        // Only AppInfo is let through, because onAnimateIn casts the item to AppInfo.
        if (!(item instanceof AppInfo)) {
            throw new IllegalArgumentException("UserFolderInfo's item type must be AppInfo");
        }
    }

    @Override
    protected void onAnimateIn(ItemInfo item) {
        synchronized (contents) {
            contents.add((AppInfo) item);
        }
    }

    @Override
    protected void onAnimateOut(ItemInfo item) {
        synchronized (contents) {
            // remove matches by equals, so an item that is not held is ignored.
            contents.remove(item);
        }
    }
}
