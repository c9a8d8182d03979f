/*
 * Shows the desktop settings list, with a grid entry and an effects entry whose summaries name the
 * current choice. onCreate loads the effect value and label arrays. onActivityCreated then
 * inflates styles_setting, caches both entries and fills their summaries, which needs those arrays
 * to be loaded already. A tap on either entry logs an analytics event and opens AdvancedActivity
 * for a result. onActivityResult then refreshes only the summary whose request code came back with
 * RESULT_OK.
 */
package com.zenlanor.cma.clauncher.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlanor.cma.clauncher.EffectsSettingsUtil;
import com.zenlanor.cma.clauncher.PreferenceFragment;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.WorkspaceGridPrefs;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("ValidFragment")
public final class DesktopSettingsFragment extends PreferenceFragment {
    /**
     * Host activity; it supplies the shared preferences and the background extra copied into each
     * launched intent.
     */
    final AdvancedActivity activity;
    private final String effectsKey;

    private Preference effectsPreference;
    private String[] effectValues;
    private String[] effectLabels;

    private final String gridKey;
    private Preference gridPreference;
    /**
     * Request codes 2008 and 2009 must match the case labels in onActivityResult, which repeats
     * them as literals.
     */
    private final int gridRequestCode;
    private final int effectsRequestCode;

    DesktopSettingsFragment(final AdvancedActivity activity) {
        this.activity = activity;
        this.gridRequestCode = 2008;
        this.effectsRequestCode = 2009;
        this.gridKey = "grid";

        this.effectsKey = "effects";
    }

    /**
     * Reads effects_settings from the package-named preferences file opened with
     * MODE_MULTI_PROCESS, falling back to the value EffectsSettingsUtil picks from effectValues.
     * It then shows the label at the matching index, since values and labels are parallel arrays.
     * If no value matches, the summary is left as it was.
     */
    private void updateEffectsSummary() {
        final String prefName =
                getActivity().getApplication().getPackageName() + "_"
                        + "preferences";
        final SharedPreferences prefs =
                this.activity.getSharedPreferences(prefName,
                        Context.MODE_MULTI_PROCESS);
        final String key = "effects_settings";
        final String prompt =
                prefs.getString(key,
                        EffectsSettingsUtil.getDefaultValue(this.effectValues));

        for (int i = 0; i < this.effectValues.length; i++) {
            if (prompt.equals(this.effectValues[i])) {
                this.effectsPreference.setSummary(this.effectLabels[i]);
                break;
            }
        }
    }

    /**
     * Finds the index of the stored row setting in the value array and shows the entry at that
     * index. An unknown value falls back to index 0: with three values and no match, i ends at 3
     * and is reset to 0.
     */
    private void updateGridSummary() {
        final String[] values =
                getResources().getStringArray(
                        R.array.workspace_row_setting_value);
        final String[] entries =
                getResources().getStringArray(
                        R.array.workspace_row_setting_list);
        final String currentValue = WorkspaceGridPrefs.readRow(getActivity());

        int i = 0;
        while (i < values.length) {
            if (currentValue.equals(values[i])) {
                break;
            }
            i++;
        }
        if (i >= values.length) {
            i = 0;
        }
        this.gridPreference.setSummary(entries[i]);
    }

    @Override
    public final boolean onPreferenceTreeClick(final PreferenceScreen preferenceScreen,
            final Preference preference) {
        // Preferences are compared by identity with the ones cached in onActivityCreated; any
        // other entry goes straight to the superclass.
        if (preference == this.gridPreference) {
            MobclickAgent.onEvent(getActivity(),
                    "desktop_settings_grid");
            final Intent intent =
                    new Intent(getActivity(), AdvancedActivity.class);
            // The two launches differ only in advanced_item (1004 here, 1001 for effects) and in
            // their request code.
            this.activity.putBackgroundExtra(intent);
            intent.putExtra("advanced_item", 1004);
            startActivityForResult(intent, this.gridRequestCode);
        } else if (preference == this.effectsPreference) {
            MobclickAgent.onEvent(getActivity(),
                    "desktop_settings_effectes");

            final Intent intent =
                    new Intent(getActivity(), AdvancedActivity.class);
            intent.putExtra("advanced_item", 1001);
            this.activity.putBackgroundExtra(intent);
            startActivityForResult(intent, this.effectsRequestCode);
        }
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        addPreferencesFromResource(R.xml.styles_setting);
        this.gridPreference = findPreference(this.gridKey);
        this.effectsPreference = findPreference(this.effectsKey);
        updateEffectsSummary();
        updateGridSummary();
    }

    @Override
    public final void onActivityResult(final int requestCode,
            final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // -1 is Activity.RESULT_OK; cancelled or other results leave both summaries unchanged.
        if (resultCode == -1) {
            switch (requestCode) {
                case 2008:
                    updateGridSummary();
                    break;
                case 2009:
                    updateEffectsSummary();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Loads the parallel value and label arrays that updateEffectsSummary indexes together.
     */
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.effectValues =
                getActivity().getResources().getStringArray(
                        R.array.effects_settings_value);
        this.effectLabels =
                getActivity().getResources().getStringArray(
                        R.array.effects_settings_list);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        // The view is inflated without being attached to container, leaving attachment to the
        // fragment's host.
        final View contentView =
                inflater.inflate(R.layout.desktop_setting_list, container,
                        false);
        return contentView;
    }
}
