/*
 * Handles taps on recommend list items by posting a RecommendItemClickRunnable for the tapped
 * position to the folder, to run after 220 ms.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;
import android.widget.AdapterView;

final class FolderRecommendClickListener implements AdapterView.OnItemClickListener {

    final FolderExtend folder;

    FolderRecommendClickListener(FolderExtend folderExtend) {
        folder = folderExtend;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        folder.postDelayed(new RecommendItemClickRunnable(this, position), 220);
    }
}
