/*
 * Timer task that DataManager schedules once its reference count reaches zero. Under refLock it
 * rechecks the count and, if still zero, stops and drops both request queues and the image loader,
 * clears the cached lists and bitmap cache, resets released and drops the context.
 */
package com.zenlanor.elegant;

import java.util.TimerTask;

final class ReleaseTask extends TimerTask {

    DataManager owner;

    ReleaseTask(DataManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        synchronized (owner.refLock) {
            // The count may have risen during the 2.5 s delay, in which case nothing is released.
            if (owner.refCount == 0) {
                if (owner.imageQueue != null) {
                    owner.imageQueue.stop();
                    owner.imageQueue = null;
                }

                if (owner.jsonQueue != null) {
                    owner.jsonQueue.stop();
                    owner.jsonQueue = null;
                }
                if (owner.imageLoader != null) {
                    owner.imageLoader = null;
                }
                // Lists are cleared in place, so references returned earlier by getThemes or
                // getCountries become empty as well.
                if (owner.countries != null) {
                    owner.countries.clear();
                }
                if (owner.themes != null) {
                    owner.themes.clear();
                }
                if (owner.bitmapCache != null) {
                    owner.bitmapCache.clear();
                }
                owner.released.set(false);
                owner.context = null;
            }
        }

    }

}
