/*
 * Drives the lock screen with synthetic drags: a short horizontal slide leaves the dialog showing,
 * a long one dismisses it, and a later screen-off shows it again. A vertical drag that starts on
 * the camera button then both dismisses the dialog and starts the still-image camera intent.
 */
package com.zenlanor.cma.keyguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.provider.MediaStore;
import android.view.View;

import com.zenlanor.cma.clauncher.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Slide right unlocks; a drag up from the camera button unlocks into the camera. */
public class UnlockTest extends KeyguardTestBase {

    @Test
    public void slideRightUnlocksAndCameraDragOpensCamera() throws Exception {
        lockerOn();
        // In this test a screen-off alone is enough to bring up the dialog.
        screenOff();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View lock = lockScreen();

        // a short slide snaps back, a long one unlocks
        drag(lock, 40, 100, 160, 100);
        assertTrue(dialog.isShowing());
        drag(lock, 40, 100, 440, 100);
        assertFalse(dialog.isShowing());

        screenOff();
        assertTrue(dialog.isShowing());
        lock = lockScreen();
        int[] at = new int[2];
        View camera = lock.findViewById(R.id.slide_bottom_bar_camera);
        camera.getLocationOnScreen(at);
        // Centre of the camera button in screen coordinates; the drag starts there and ends 600
        // pixels higher.
        float x = at[0] + camera.getWidth() / 2f;
        float y = at[1] + camera.getHeight() / 2f;
        drag(lock, x, y, x, y - 600);
        assertFalse(dialog.isShowing());
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, shadowOf(app).getNextStartedActivity().getAction());
    }
}
