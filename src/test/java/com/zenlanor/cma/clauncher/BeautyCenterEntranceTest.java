/*
 * Launches BeautyCenterEntrance with the intent the drawer icon sends, under two storage states.
 * When external storage is mounted, the entrance must start the theme activity, pass its
 * from_drawer extra along and finish. When storage is unmounted, it must start nothing, show the
 * storage toast and finish.
 */
package com.zenlanor.cma.clauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;

import com.zenlanor.cma.beauty.center.BeautyCenterEntrance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The store entry opens the elegant ThemeActivity with the extras it sends, or says why not and closes. */
@RunWith(RobolectricTestRunner.class)
public class BeautyCenterEntranceTest {

    @Test
    public void theStoreEntryStartsTheThemeStoreWithTheDrawerFlag() {
        // The entrance checks storage state before starting anything, so it is set before the
        // activity is built.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The intent the drawer's built-in icon sends.
        Intent fromDrawer = new Intent(Intent.ACTION_MAIN)
                .setComponent(new ComponentName(RuntimeEnvironment.getApplication(), BeautyCenterEntrance.class))
                .putExtra("from_drawer", true);
        // setup() runs create, start and resume, so the entrance has acted by the time get()
        // returns.
        BeautyCenterEntrance entrance = Robolectric.buildActivity(BeautyCenterEntrance.class, fromDrawer).setup().get();
        Intent started = shadowOf(entrance).getNextStartedActivity();
        assertEquals("com.zenlanor.elegant.theme.ThemeActivity", started.getComponent().getClassName());
        // The extra is passed on to the started theme activity.
        assertTrue(started.getBooleanExtra("from_drawer", false));
        assertTrue(entrance.isFinishing());
    }

    @Test
    public void withoutStorageTheStoreEntrySaysSoAndCloses() {
        // Unmounted storage makes the entrance give up before any start.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        Intent fromDrawer = new Intent(Intent.ACTION_MAIN)
                .setComponent(new ComponentName(RuntimeEnvironment.getApplication(), BeautyCenterEntrance.class));
        BeautyCenterEntrance entrance = Robolectric.buildActivity(BeautyCenterEntrance.class, fromDrawer).setup().get();
        assertNull(shadowOf(entrance).getNextStartedActivity());
        // The latest toast is the storage string, which shows the entrance explained why it
        // closed.
        assertEquals(entrance.getString(R.string.SdCard_CanNotUse), ShadowToast.getTextOfLatestToast());
        assertTrue(entrance.isFinishing());
    }
}
