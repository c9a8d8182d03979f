/*
 * Ranges are half-open: start 3 and end 7 cover items 3 to 6, four in all.
 */
package com.zenlanor.cma.clauncher;

import java.util.ArrayList;

/**
 * Told by AutoFolderCreator about the folders it makes: each new folder as the range
 * [start, end) of the list of folder infos, then the end of the run.
 */
public interface FolderCreationCallback {
    void onFolderItemsAdded(ArrayList items, int start, int end);

    void onFoldersCreated();
}
