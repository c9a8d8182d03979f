package com.zenlanor.cma.clauncher;

import static org.junit.Assert.assertEquals;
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

/** Job 6 of issue 10: the store entry opens the elegant ThemeActivity with the extras it sends. */
@RunWith(RobolectricTestRunner.class)
public class BeautyCenterEntranceTest {

    @Test
    public void theStoreEntryStartsTheThemeStoreWithTheDrawerFlag() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The intent the drawer's built-in icon sends.
        Intent fromDrawer = new Intent(Intent.ACTION_MAIN)
                .setComponent(new ComponentName(RuntimeEnvironment.getApplication(), BeautyCenterEntrance.class))
                .putExtra("from_drawer", true);
        BeautyCenterEntrance entrance = Robolectric.buildActivity(BeautyCenterEntrance.class, fromDrawer).setup().get();
        Intent started = shadowOf(entrance).getNextStartedActivity();
        assertEquals("com.zenlanor.elegant.theme.ThemeActivity", started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("from_drawer", false));
        assertTrue(entrance.isFinishing());
    }
}
