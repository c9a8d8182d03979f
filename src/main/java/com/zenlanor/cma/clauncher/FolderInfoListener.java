/*
 * Observer that FolderInfoBase notifies of title, content and animation changes.
 */
package com.zenlanor.cma.clauncher;

interface FolderInfoListener {
    void onTitleChanged(CharSequence charSequence);

    void onFolderInfoChanged();

    void onAnimateIn(ItemInfo itemInfo);

    void onAnimateOut(ItemInfo itemInfo);
}
