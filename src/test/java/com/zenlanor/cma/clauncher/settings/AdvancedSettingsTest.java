package com.zenlanor.cma.clauncher.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zenlanor.cma.AppPreferences;
import com.zenlanor.cma.ThemeSettings;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.WorkspaceGridPrefs;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Desktop settings, from the advanced screen opened with the extra DesktopSettings sends
 * ("advanced_item" 1001 effects, 1002 advanced list, 1004 grid rows).
 */
@RunWith(RobolectricTestRunner.class)
public class AdvancedSettingsTest {

    private static AdvancedActivity open(int item) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdvancedActivity.class);
        intent.putExtra("advanced_item", item);
        AdvancedActivity activity = Robolectric.buildActivity(AdvancedActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void clickPreference(ListView list, String key) {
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
    public void advancedScreenChangesWhatTheLauncherReads() {
        Context app = RuntimeEnvironment.getApplication();

        // Effects: picking "Cube" stores its value where the launcher reads the effect.
        AdvancedActivity effects = open(1001);
        ListView effectList = (ListView) effects.findViewById(R.id.advanced_list_content);
        assertEquals(9, effectList.getAdapter().getCount());
        effectList.performItemClick(null, 4, 4);
        String[] values = app.getResources().getStringArray(R.array.effects_settings_value);
        assertEquals("cube", ThemeSettings.getInstance().getSelected(Arrays.asList(values)));
        assertTrue(effects.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(effects).getResultCode());

        // Grid: 5 rows at once, 4 rows after its confirm dialog.
        AdvancedActivity grid = open(1004);
        ListView rows = (ListView) grid.findViewById(R.id.advanced_list_content);
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        assertEquals("5", WorkspaceGridPrefs.readRow(app));
        grid = open(1004);
        rows = (ListView) grid.findViewById(R.id.advanced_list_content);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        confirm(grid, 2003);
        assertEquals("4", WorkspaceGridPrefs.readRow(app));

        // Advanced list: the two switches, reset with its confirm, exit with its confirm.
        AdvancedActivity advanced = open(1002);
        ListView list = (ListView) advanced.findViewById(android.R.id.list);
        boolean recommend = AppPreferences.getInstance().isFolderAppsRecommend();
        clickPreference(list, "folder_apps_recommend");
        assertEquals(!recommend, AppPreferences.getInstance().isFolderAppsRecommend());
        clickPreference(list, "set_clean_memory_switch");
        assertTrue(app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_MULTI_PROCESS)
                .getBoolean("set_clean_memory_switch", false));
        clickPreference(list, "reset");
        confirm(advanced, 2001);
        assertTrue(advanced.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(advanced).getResultCode());

        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        advanced = open(1002);
        clickPreference((ListView) advanced.findViewById(android.R.id.list), "exit");
        assertFalse(launcher.isFinishing());
        confirm(advanced, 2002);
        assertTrue(launcher.isFinishing());
    }

    /**
     * Presses OK on the dialog the activity was asked to show. Robolectric's showDialog calls only
     * onCreateDialog(int), while the platform calls onCreateDialog(int, Bundle), the one the
     * activity overrides; so the dialog is made here as the platform would.
     */
    private static void confirm(AdvancedActivity activity, int dialogId) {
        android.app.Dialog dialog = activity.onCreateDialog(dialogId, null);
        dialog.show();
        dialog.findViewById(R.id.custom_alert_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
