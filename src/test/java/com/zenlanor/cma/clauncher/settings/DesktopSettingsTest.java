package com.zenlanor.cma.clauncher.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.DesktopSettings;
import com.zenlanor.cma.clauncher.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Desktop settings, started by class name as the launcher menu's "Desktop settings" item does,
 * lists its preferences; the style, effect and advanced entries open the advanced screen with the
 * extra the code sends, and what is picked there is what the launcher reads.
 */
@RunWith(RobolectricTestRunner.class)
public class DesktopSettingsTest {

    static DesktopSettings open() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent().setClassName(app, "com.zenlanor.cma.clauncher.DesktopSettings");
        DesktopSettings settings = Robolectric.buildActivity(DesktopSettings.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    static void click(ListView list, String key) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                list.performItemClick(null, i, adapter.getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no preference " + key);
    }

    @Test
    public void everyPreferenceIsShownAndTheAdvancedScreenOpensWithItsExtra() {
        DesktopSettings settings = open();
        ListView list = (ListView) settings.findViewById(android.R.id.list);
        List<String> keys = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            keys.add(((Preference) list.getAdapter().getItem(i)).getKey());
        }
        assertEquals(Arrays.asList("set_default_desktop", "general_settings", "locker_settings", "style_settings",
                "effect_settings", "advanced", "version_update", "user_feedback", "about_desktop"), keys);

        ShadowActivity shadow = shadowOf(settings);
        click(list, "effect_settings");
        Intent effects = shadow.getNextStartedActivity();
        assertEquals(AdvancedActivity.class.getName(), effects.getComponent().getClassName());
        assertEquals(1001, effects.getIntExtra("advanced_item", 0));

        click(list, "advanced");
        ShadowActivity.IntentForResult advanced = shadow.getNextStartedActivityForResult();
        assertEquals(AdvancedActivity.class.getName(), advanced.intent.getComponent().getClassName());
        assertEquals(1002, advanced.intent.getIntExtra("advanced_item", 0));
        assertEquals(20020, advanced.requestCode);

        // The screen opened with that intent is the effects list (AdvancedSettingsTest picks one there).
        AdvancedActivity screen = Robolectric.buildActivity(AdvancedActivity.class, effects).setup().get();
        assertEquals(settings.getResources().getStringArray(R.array.effects_settings_value).length,
                ((ListView) screen.findViewById(R.id.advanced_list_content)).getAdapter().getCount());

        // The style entry opens the style screen, whose grid entry opens the rows list.
        click(list, "style_settings");
        Intent style = shadow.getNextStartedActivity();
        assertEquals(AdvancedActivity.class.getName(), style.getComponent().getClassName());
        assertEquals(1003, style.getIntExtra("advanced_item", 0));
        AdvancedActivity styleScreen = Robolectric.buildActivity(AdvancedActivity.class, style).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        click((ListView) styleScreen.findViewById(android.R.id.list), "grid");
        Intent rows = shadowOf(styleScreen).getNextStartedActivityForResult().intent;
        assertEquals(1004, rows.getIntExtra("advanced_item", 0));
        AdvancedActivity rowsScreen = Robolectric.buildActivity(AdvancedActivity.class, rows).setup().get();
        assertEquals(settings.getString(R.string.title_grid_settings), ((TextView) rowsScreen.findViewById(R.id.title)).getText().toString());

        click(list, "user_feedback");
        assertEquals("com.zenlanor.cma.clauncher.UserFeedBack", shadow.getNextStartedActivity().getComponent().getClassName());
        click(list, "about_desktop");
        assertEquals("com.zenlanor.cma.clauncher.AboutDesktop", shadow.getNextStartedActivity().getComponent().getClassName());
        click(list, "locker_settings");
        assertEquals("com.zenlanor.cma.keyguard.activity.KeyguardSettingActivity",
                shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
