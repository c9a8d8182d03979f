/*
 * Shows the desktop settings list inside DesktopSettings and routes each tap to a screen or an
 * action. onCreate inflates the preference XML, looks up each entry by key and wires the
 * default-home checkbox to onPreferenceChange. onPreferenceTreeClick compares the tapped
 * preference by identity, logs an analytics event and starts the matching activity, passing the
 * host's background bitmap along. The advanced screen is started for result with code 20020, which
 * DesktopSettings.onActivityResult handles. onResume re-reads whether this app is the default
 * home, because the checkbox never stores the user's choice directly.
 */
package com.zenlanor.cma.clauncher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlanor.cma.AppPreferences;
import com.zenlanor.cma.DeviceUtils;
import com.zenlanor.cma.cache.UpdateCheckTask;
import com.zenlanor.cma.clauncher.settings.AdvancedActivity;
import com.zenlanor.cma.keyguard.activity.KeyguardSettingActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class DesktopSettings$PrefsFragement extends PreferenceFragment implements
        Preference.OnPreferenceChangeListener,
        Preference.OnPreferenceClickListener {

    /**
     * pendingIndex starts at -1 and preferenceList starts empty.
     */
    public DesktopSettings$PrefsFragement() {
        pendingIndex = -1;
        preferenceList = new ArrayList();
    }

    /**
     * Each branch assumes getActivity() is a DesktopSettings, since it casts to call
     * startActivityWithBackground or read its background.
     */
    public boolean onPreferenceTreeClick(PreferenceScreen preferencescreen, Preference preference) {
        if (preference == effectPref) {
            MobclickAgent.onEvent(getActivity(), "desktop_settings_style");
            Intent intent = new Intent();
            // The advanced_item extra tells AdvancedActivity which section to open: 1001 for
            // effects here and 1002 for the advanced branch.
            intent.putExtra("advanced_item", 1001);
            ((DesktopSettings) getActivity()).startActivityWithBackground(AdvancedActivity.class, intent);
        } else if (preference == updatePref) {
            // DesktopSettings.enabled allows one update check until DesktopSettings.resetEnabled
            // sets it back to true, so repeated taps do not start parallel checks.
            if (DesktopSettings.enabled) {
                MobclickAgent.onEvent(getActivity(), "desktop_settings_update");
                new UpdateCheckTask(getActivity(), false).execute(new Void[0]);
                DesktopSettings.enabled = false;
            }
        } else if (preference == advancedPref) {
            MobclickAgent.onEvent(getActivity(), "desktop_settings_advanced");
            Intent intent = new Intent();
            intent.putExtra("advanced_item", 1002);
            DesktopSettings activity = (DesktopSettings) getActivity();
            intent.setClass(activity, AdvancedActivity.class);
            // The bitmap is attached only while it is still live, so the next screen never
            // receives a recycled bitmap.
            if (activity.background != null && !activity.background.isRecycled()) {
                intent.putExtra(DesktopSettings.BACKGROUND, activity.background);
            }
            // Request code 20020 matches the case in DesktopSettings.onActivityResult, which
            // starts the reset when the result is OK.
            activity.startActivityForResult(intent, 20020);
        } else if (preference == feedbackPref) {
            MobclickAgent.onEvent(getActivity(), "desktop_settings_feedback");
            ((DesktopSettings) getActivity()).startActivityWithBackground(UserFeedBack.class, new Intent());
        } else if (preference == aboutPref) {
            MobclickAgent.onEvent(getActivity(), "desktop_settings_about");
            ((DesktopSettings) getActivity()).startActivityWithBackground(AboutDesktop.class, new Intent());
        } else if (preference == lockerPref) {
            ((DesktopSettings) getActivity()).startActivityWithBackground(KeyguardSettingActivity.class, new Intent());
        }
        // Runs for every tap, including the branches above, so the base class still handles the
        // preference's own intent or screen.
        return super.onPreferenceTreeClick(preferencescreen, preference);
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        addPreferencesFromResource(R.xml.preferences_ds);
        context = getActivity();
        resources = context.getResources();
        settingsHelper = AppPreferences.getInstance();
        defaultDesktopPref = (CheckBoxPreference) findPreference("set_default_desktop");
        generalCategory = (PreferenceCategory) findPreference("general_settings");
        lockerPref = findPreference("locker_settings");
        // When HomeClingHelper's device check is true, the locker entry is removed from the
        // general category; lockerPref is still stored, but it cannot be tapped.
        if (HomeClingHelper.isXiaomi() && generalCategory != null) {
            generalCategory.removePreference(lockerPref);
        }
        effectPref = findPreference("effect_settings");
        updatePref = findPreference("version_update");
        feedbackPref = findPreference("user_feedback");
        aboutPref = findPreference("about_desktop");
        advancedPref = findPreference("advanced");
        packageManager = getActivity().getPackageManager();
        boolean isDefaultHomeApp = DeviceUtils.isDefaultHomeApp(getActivity());
        defaultDesktopPref.setChecked(isDefaultHomeApp);
        // Only the default-home checkbox gets a change listener; the other entries are handled in
        // onPreferenceTreeClick.
        defaultDesktopPref.setOnPreferenceChangeListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.desktop_setting_list, container, false);
        return root;
    }

    /**
     * Returns false after starting the home chooser, so the checkbox is not ticked until onResume
     * finds this app has really become the default. Returns true when the box is cleared, so the
     * tick is removed right away.
     */
    public boolean onPreferenceChange(Preference preference, Object obj) {
        if (preference == defaultDesktopPref) {
            if ((Boolean) obj) {
                MobclickAgent.onEvent(getActivity(), "desktop_settings_set_default_open");
                PackageManager mPackageManager = getActivity().getPackageManager();
                ComponentName mSelf = new ComponentName(getActivity().getPackageName(), WelcomeActivity.class.getName());
                // WelcomeActivity is enabled just long enough to run a home-intent resolution, and
                // then disabled again, before this package's preferred activities are cleared.
                mPackageManager.setComponentEnabledSetting(mSelf, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                Intent selector = new Intent(Intent.ACTION_MAIN);
                selector.addCategory(Intent.CATEGORY_HOME);
                selector.addCategory(Intent.CATEGORY_DEFAULT);
                mPackageManager.resolveActivity(selector, 0);
                mPackageManager.setComponentEnabledSetting(mSelf, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                getActivity().getPackageManager().clearPackagePreferredActivities(getActivity().getPackageName());
                Intent selector2 = new Intent(Intent.ACTION_MAIN);
                selector2.addCategory(Intent.CATEGORY_HOME);
                selector2.addCategory(Intent.CATEGORY_DEFAULT);

                String brand = Build.BRAND;
                // 小米手机上显式指定系统的 ResolverActivity
                if ("Xiaomi".equalsIgnoreCase(brand)) {
                    // On that brand the home intent is sent straight to the system resolver
                    // activity instead of being resolved normally.
                    selector2.setClassName("android", "com.android.internal.app.ResolverActivity");
                }
                startActivity(selector2);
                // Shows a guide cling over the chooser; DesktopSettings hides it again in onResume
                // and onStop.
                HomeClingHelper.showCling(getActivity().getApplicationContext());
            } else if (!((Boolean) obj).booleanValue()) {
                MobclickAgent.onEvent(getActivity(), "desktop_settings_set_default_close");
                String mName = getActivity().getPackageName();
                // Clearing this package's preferred activities removes it as the default home, so
                // HOME is resolved again the next time it is pressed.
                packageManager.clearPackagePreferredActivities(mName);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Returns false for every preference, which leaves click handling to
        // onPreferenceTreeClick.
        return false;
    }

    @Override
    public void onResume() {
        // Syncs the checkbox with the system's current default home, which may have changed in the
        // chooser or in system settings while this screen was hidden.
        defaultDesktopPref.setChecked(DeviceUtils.isDefaultHomeApp(getActivity()));
        super.onResume();
    }

    private CheckBoxPreference defaultDesktopPref;

    private PackageManager packageManager;
    private AppPreferences settingsHelper;
    private PreferenceCategory generalCategory;
    private Resources resources;
    private Preference lockerPref;
    private Preference effectPref;
    private Preference updatePref;
    private Preference feedbackPref;
    private Preference aboutPref;
    private Preference advancedPref;
    /**
     * Key constants that match the preference XML; onCreate passes the same strings to
     * findPreference directly.
     */
    private final String defaultDesktopKey = "set_default_desktop";
    private int pendingIndex;
    private Context context;

    private final String lockerKey = "locker_settings";

    private final String generalKey = "general_settings";

    private final String styleKey = "style_settings";

    public final String gestureSwitchKey = "gesture_switch";

    private final String effectKey = "effect_settings";

    private final String versionKey = "version_update";

    private final String feedbackKey = "user_feedback";

    private final String aboutKey = "about_desktop";

    private final String advancedKey = "advanced";
    private final String workspaceRowKey = "workspace_row_setting";
    private ArrayList<Preference> preferenceList;

}
