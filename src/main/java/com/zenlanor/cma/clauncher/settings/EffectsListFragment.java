/*
 * Lists transition effects from effects_settings_list, checks the one whose value from
 * effects_settings_value is saved under "effects_settings", and on a tap saves the new value, logs
 * an analytics event, returns RESULT_OK and finishes the activity. The list position indexes
 * effectValues directly, so both arrays must match in length and order. effectValues is loaded in
 * onCreate before onActivityCreated uses it, and preferences is opened in selectCurrentEffect,
 * which runs before any click can arrive.
 */
package com.zenlanor.cma.clauncher.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.EffectsSettingsUtil;
import com.zenlanor.cma.clauncher.R;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("ValidFragment")
public final class EffectsListFragment extends Fragment implements
		AdapterView.OnItemClickListener {

	final AdvancedActivity activity;
	private String[] effectValues;
	private SharedPreferences preferences;

	EffectsListFragment(AdvancedActivity advancedActivity) {
		super();
		activity = advancedActivity;
	}

	/**
	 * Falls back to the EffectsSettingsUtil default when nothing is stored; a stored value
	 * matching no entry leaves every row unchecked.
	 */
	private void selectCurrentEffect(ListView listView) {
		String prefName = getActivity().getApplication().getPackageName()
				+ "_preferences";
		preferences = activity.getSharedPreferences(prefName,
				Context.MODE_MULTI_PROCESS);
		String currentEffect = preferences.getString(
				"effects_settings",
				EffectsSettingsUtil
						.getDefaultValue(effectValues));

		for (int i = 0; i < effectValues.length; i++) {
			if (currentEffect.equals(effectValues[i])) {
				listView.setItemChecked(i, true);
				break;
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		String[] effects = getResources().getStringArray(
				R.array.effects_settings_list);
		// Both views belong to this fragment's layout, already attached under the activity by
		// onActivityCreated, so activity.findViewById finds them.
		ListView listView = (ListView) activity.findViewById(R.id.advanced_list_content);
		TextView categoryTitle = (TextView) activity.findViewById(R.id.advanced_list_title);
		categoryTitle.setText(R.string.title_effects);
		listView.setAdapter(new ArrayAdapter(getActivity(),
				R.layout.effect_item, R.id.text1, effects));
		listView.setOnItemClickListener(this);
		// Single choice mode makes setItemChecked keep exactly one row checked, which
		// EffectItemView displays.
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		selectCurrentEffect(listView);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		effectValues = getActivity().getResources().getStringArray(R.array.effects_settings_value);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.advanced_list_with_category, container, false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Maps the tapped position to an analytics event name; a position above 8 keeps the random
		// default.
		String key = "desktop_settings_effects_random";
		switch (position) {
		case 0:
			key = "desktop_settings_effects_random";
			break;
		case 1:
			key = "desktop_settings_effects_breeze";
			break;
		case 2:
			key = "desktop_settings_effects_tunnel";
			break;
		case 3:
			key = "desktop_settings_effects_waves";
			break;
		case 4:
			key = "desktop_settings_effects_cube";
			break;
		case 5:
			key = "desktop_settings_effects_carousel";
			break;
		case 6:
			key = "desktop_settings_effects_out_tune";
			break;
		case 7:
			key = "desktop_settings_effects_fan";
			break;
		case 8:
			key = " desktop_settings_effects_rotation";
			break;
		}
		MobclickAgent.onEvent(getActivity(), key);
		ListView listView = (ListView) parent;
		listView.setItemChecked(position, true);
		String effectsSettings = effectValues[position];
		// commit writes synchronously, so the value is stored before RESULT_OK is set and the
		// activity finishes.
		preferences.edit().putString("effects_settings", effectsSettings)
				.commit();
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

	@Override
	public void onStart() {
		super.onStart();
	}
}
