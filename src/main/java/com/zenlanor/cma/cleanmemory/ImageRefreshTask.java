/*
 * A Runnable that sets the layer's clean icon to the shared bitmap, so the update can be posted to
 * run later.
 */
package com.zenlanor.cma.cleanmemory;

final class ImageRefreshTask implements Runnable {

    final CleanMemoryLayer layout;

    ImageRefreshTask(CleanMemoryLayer layout) {
        this.layout = layout;
    }

    @Override
    public final void run() {
        layout.cleanIcon
                .setImageBitmap(CleanMemoryLayer.sharedBitmap);
    }
}
