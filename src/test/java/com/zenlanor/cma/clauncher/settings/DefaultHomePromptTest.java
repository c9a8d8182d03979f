package com.zenlanor.cma.clauncher.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ListView;

import com.zenlanor.cma.clauncher.DesktopSettings;
import com.zenlanor.cma.clauncher.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The default-home prompt. Ticking "Default launcher" in desktop settings opens the
 * system's home chooser and, once it is up, the prompt telling the user what to pick.
 */
@RunWith(RobolectricTestRunner.class)
public class DefaultHomePromptTest {

    @Test
    public void tickingDefaultLauncherOpensTheHomeChooserWithThePrompt() {
        DesktopSettings settings = DesktopSettingsTest.open();
        DesktopSettingsTest.click((ListView) settings.findViewById(android.R.id.list), "set_default_desktop");

        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, chooser.getAction());
        assertTrue(chooser.hasCategory(Intent.CATEGORY_HOME));
        // The second HOME entry was enabled only around the resolve.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, settings.getPackageManager().getComponentEnabledSetting(
                new ComponentName(settings, "com.zenlanor.cma.clauncher.WelcomeActivity")));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(settings.getString(R.string.toast_message_default_launcher_tips, settings.getString(R.string.application_name)),
                ShadowToast.getTextOfLatestToast());
    }
}
