/*
 * Shows a short toast after a recommend load fails: code 2 uses R.string.recommend_network_none,
 * and any other code uses R.string.recommend_can_not_get_data.
 */
package com.zenlanor.cma.clauncher;

import android.widget.Toast;

final class ToastRunnable implements Runnable {

    final int messageCode;

    final RecommendDataCallback owner;

    ToastRunnable(RecommendDataCallback recommendDataCallback, int code) {
        owner = recommendDataCallback;
        messageCode = code;
    }

    /**
     * RecommendDataCallback posts this through the folder handler, and only while the scroll view
     * is loading more.
     */
    public void run() {
        if (messageCode == 2) {
            Toast.makeText(
                    owner.folder.mContext,
                    R.string.recommend_network_none,
                    Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(
                    owner.folder.mContext,
                    R.string.recommend_can_not_get_data,
                    Toast.LENGTH_SHORT).show();
        }
    }
}
