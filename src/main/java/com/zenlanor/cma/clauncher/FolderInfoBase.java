/*
 * Base class for folder items. It holds the folder's state flags and a list of FolderInfoListener
 * observers, and sends title changes and animate-in or animate-out events to those observers.
 * Subclasses supply the item count and the animation hooks, while the final animateIn and
 * animateOut methods fix the order in which hooks and listeners run.
 */
package com.zenlanor.cma.clauncher;

import android.content.ContentValues;

import java.util.ArrayList;

public abstract class FolderInfoBase extends ShortcutLabelInfo {
    /**
     * Listeners are kept in the order they were added, duplicates included, and resetState drops
     * them all.
     */
    ArrayList<FolderInfoListener> listeners;
    public boolean isAnimating;
    public boolean isOpened;
    public boolean isSelected;
    public boolean isClassifyFolder;
    public int orderIndex;

    public FolderInfoBase() {
        this.isAnimating = false;
        this.listeners = new ArrayList<FolderInfoListener>();
    }

    private void notifyListeners() {
        for (int i = 0; i < this.listeners.size(); i++) {
            this.listeners.get(i).onFolderInfoChanged();
        }
    }

    protected abstract int getItemCount();

    @Override
    void putValues(ContentValues values) {
        super.putValues(values);
        // label must be non-null here, because toString is called on it.
        values.put("title", this.label.toString());
    }

    final void addListener(FolderInfoListener listener) {
        this.listeners.add(listener);
    }

    protected abstract void onPrepareAnimation(ItemInfo itemInfo);

    public final void setTitle(CharSequence title) {
        this.label = title;
        for (int i = 0; i < this.listeners.size(); i++) {
            this.listeners.get(i).onTitleChanged(title);
        }
    }

    @Override
    final void resetState() {
        super.resetState();
        this.listeners.clear();
    }

    protected abstract void onAnimateIn(ItemInfo folderItemInfo);

    protected abstract void onAnimateOut(ItemInfo itemInfo);

    /**
     * Order: the subclass prepares, then the subclass animates, then each listener gets
     * onAnimateIn, and finally every listener also gets onFolderInfoChanged.
     */
    public final void animateIn(ItemInfo animatee) {
        onPrepareAnimation(animatee);
        onAnimateIn(animatee);
        for (int i = 0; i < this.listeners.size(); i++) {
            this.listeners.get(i).onAnimateIn(animatee);
        }
        notifyListeners();
    }

    public final void animateOut(ItemInfo animatee) {
        onPrepareAnimation(animatee);
        onAnimateOut(animatee);
        for (int i = 0; i < this.listeners.size(); i++) {
            this.listeners.get(i).onAnimateOut(animatee);
        }
        notifyListeners();
    }
}
