/*
 * Shows the preferences from R.xml.advanced_content and turns clicks into dialogs owned by
 * AdvancedActivity: 2002 exit, 2001 reset, 2004 privacy, 2005 white list. The privacy entry is
 * always enabled and present in the "advances" category, and its title depends on whether
 * AppPreferences holds a privacy password. The memory-clean and folder-recommend switches are
 * handled in onPreferenceChange, and only the folder switch is also written to AppPreferences
 * here. appPreferences is fetched in onCreate, which runs before onActivityCreated reads it.
 */
package com.zenlanor.cma.clauncher.settings;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlanor.cma.AppPreferences;
import com.zenlanor.cma.CustomCheckPreference;
import com.zenlanor.cma.clauncher.PreferenceFragment;
import com.zenlanor.cma.clauncher.R;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("ValidFragment")
public final class AdvancedPreferenceFragment extends PreferenceFragment implements
		Preference.OnPreferenceChangeListener {

	private final String exitKey = "exit";
	private final String resetKey = "reset";
	private final String privacyKey = "privacy";

	private final String whiteListKey = "memory_clean_white_list";
	private final String memoryCleanKey = "set_clean_memory_switch";
	private final String folderRecommendKey = "folder_apps_recommend";
	/**
	 * Supplied by the constructor and used as the analytics context; dialogs are opened through
	 * getActivity().
	 */
	final AdvancedActivity activity;
	private CustomCheckPreference memoryCleanPref;
	private CustomCheckPreference folderRecommendPref;
	private AppPreferences appPreferences;
	private Preference privacyPref;
	private PreferenceCategory advancesCategory;

	AdvancedPreferenceFragment(AdvancedActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Returns true for every item, marking the click handled even for keys not matched here.
	 */
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen pref, Preference item) {
		String key = item.getKey();
		if (exitKey.equals(key)) {
			MobclickAgent.onEvent(activity, "desktop_settings_advanced_exit");
			getActivity().showDialog(2002);
		} else if (resetKey.equals(key)) {
			MobclickAgent.onEvent(activity, "desktop_settings_advanced_reset");
			getActivity().showDialog(2001);
		} else if (privacyKey.equals(key)) {
			getActivity().showDialog(2004);
		} else if (whiteListKey.equals(key)) {
			MobclickAgent.onEvent(activity, "menu_white_list_click");
			getActivity().showDialog(2005);
		}
		return true;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		addPreferencesFromResource(R.xml.advanced_content);

		privacyPref = findPreference(privacyKey);
		advancesCategory = (PreferenceCategory) findPreference("advances");

		// Both branches ensure the entry is enabled and in its category; only the title differs,
		// "modify" when a password is stored.
		if (!TextUtils.isEmpty(appPreferences.getPrivacyPassword())) {
			if (privacyPref.isEnabled() == false) {
				advancesCategory.addPreference(privacyPref);
				privacyPref.setEnabled(true);
			}
			privacyPref.setTitle(R.string.privacy_modify);
		} else {
			if (privacyPref.isEnabled() == false) {
				advancesCategory.addPreference(privacyPref);
				privacyPref.setEnabled(true);
			}
			privacyPref.setTitle(R.string.privacy_desktop_title);
		}
		// findPreference returns null when the XML lacks the key, hence the checks before
		// attaching listeners.
		memoryCleanPref = (CustomCheckPreference) findPreference(memoryCleanKey);
		if (memoryCleanPref != null) {
			memoryCleanPref.setOnPreferenceChangeListener(this);
		}

		folderRecommendPref = (CustomCheckPreference) findPreference(folderRecommendKey);
		if (folderRecommendPref != null) {
			// The checkbox is set from AppPreferences so it shows the value the rest of the app
			// reads.
			folderRecommendPref.setChecked(appPreferences
					.isFolderAppsRecommend());
			folderRecommendPref.setOnPreferenceChangeListener(this);

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appPreferences = AppPreferences.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater layoutinflater,
			ViewGroup viewgroup, Bundle bundle) {
		return layoutinflater.inflate(R.layout.desktop_setting_list, viewgroup,
				false);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Fragment prev = fm.findFragmentByTag("dialog");
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);
	}

	@Override
	public boolean onPreferenceChange(Preference pref, Object newValue) {
		boolean bl = false;
		if (pref == memoryCleanPref) {
			if ((Boolean) newValue) {
				MobclickAgent.onEvent(activity, "memory_clean_switch_on");
				memoryCleanPref.setChecked(true);
			} else if (!(Boolean) newValue) {
				MobclickAgent.onEvent(activity, "memory_clean_switch_off");
				memoryCleanPref.setChecked(false);
			}
			bl = true;
		} else if (pref == folderRecommendPref) {
			if ((Boolean) newValue) {
				MobclickAgent.onEvent(activity, "folder_recommend_switch_on");
				folderRecommendPref.setChecked(true);
				appPreferences.setFolderAppsRecommend(true);
			} else if (!(Boolean) newValue) {
				MobclickAgent.onEvent(activity, "folder_recommend_switch_off");
				folderRecommendPref.setChecked(false);
				appPreferences.setFolderAppsRecommend(false);
			}
			bl = true;
		}
		return bl;
	}

}
