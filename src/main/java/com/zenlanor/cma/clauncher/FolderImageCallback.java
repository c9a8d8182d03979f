/*
 * Receives either a loaded folder background bitmap or a numeric error code.
 */
package com.zenlanor.cma.clauncher;

import android.graphics.Bitmap;

public interface FolderImageCallback {
    void onError(int i);

    void onImageLoaded(Bitmap bitmap);
}
