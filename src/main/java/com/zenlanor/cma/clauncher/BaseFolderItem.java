/*
 * Base for folder-like items that keeps a list of FolderItemListener callbacks and passes binding,
 * title and layout events on to them. Subclasses supply the bind hooks: applyBinding runs
 * bindCommon then bindExtra, and applyUnbinding runs bindCommon then bindDetail. Both then call
 * each listener's onBind or onUnbind, followed by onLayoutChanged. unbind clears the listener
 * list, so listeners added before it stop receiving events.
 */
package com.zenlanor.cma.clauncher;

import android.content.ContentValues;

import java.util.ArrayList;

public abstract class BaseFolderItem extends ItemInfo {

    public boolean isHidden;

    public boolean isSelected;

    boolean needsRefresh = false;

    public boolean isExpanded = false;

    /**
     * Listeners are called in the order they were added, and duplicates are not filtered, so a
     * listener added twice is called twice.
     */
    ArrayList<FolderItemListener> listeners = new ArrayList<FolderItemListener>();

    protected abstract int getItemType();

    protected abstract void bindCommon(ContentItemInfo item);

    protected abstract void bindExtra(ContentItemInfo item);

    protected abstract void bindDetail(ContentItemInfo item);

    public final void applyBinding(ContentItemInfo item) {
        bindCommon(item);
        bindExtra(item);
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onBind(item);
        }
        notifyListeners();
    }

    public final void applyUnbinding(ContentItemInfo item) {
        bindCommon(item);
        bindDetail(item);
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onUnbind(item);
        }
        notifyListeners();
    }

    public final void setTitle(CharSequence charSequence) {
        this.title = charSequence;
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onTitleChanged(title);
        }
    }

    @Override
    void putValues(final ContentValues values) {
        super.putValues(values);
        // title must be non-null here, because toString is called on it.
        values.put("title", title.toString());
    }

    final void addListener(FolderItemListener itemListener) {
        listeners.add(itemListener);
    }

    private void notifyListeners() {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onLayoutChanged();
        }
    }

    @Override
    final void unbind() {
        super.unbind();
        listeners.clear();
    }
}
