/*
 * Callbacks that BaseFolderItem sends to its listeners for layout, title, bind and unbind events.
 */
package com.zenlanor.cma.clauncher;

interface FolderItemListener {
    public void onLayoutChanged();

    public void onTitleChanged(final CharSequence title);

    public void onBind(final ContentItemInfo data);

    public void onUnbind(final ContentItemInfo data);
}
