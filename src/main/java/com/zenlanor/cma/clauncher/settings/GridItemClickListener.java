/*
 * Handles taps on grid rows: tapping the already checked row just finishes the activity. Position
 * 0 logs an event and opens confirmation dialog 2003, whose OK stores "4"; position 1 logs the
 * same event, stores "5" and calls setRow(1), which finishes with RESULT_OK.
 */
package com.zenlanor.cma.clauncher.settings;

import android.view.View;
import android.widget.AdapterView;

import com.zenlanor.cma.clauncher.WorkspaceGridPrefs;
import com.umeng.analytics.MobclickAgent;

final class GridItemClickListener implements AdapterView.OnItemClickListener {

	final GridListFragment fragment;

	GridItemClickListener(GridListFragment gridListFragment) {
		super();
		fragment = gridListFragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (view instanceof EffectItemView) {
			boolean checked = ((EffectItemView) view).isChecked();
			String key = "desktop_settings_grid_normal";
			if (checked) {
				fragment.activity.finish();
			} else {
				switch (position) {
				case 0:
					MobclickAgent.onEvent(fragment.getActivity(), key);
					fragment.getActivity().showDialog(2003);
					break;
				case 1:
					MobclickAgent.onEvent(fragment.getActivity(), key);
				    WorkspaceGridPrefs.saveRow(fragment.getActivity(), "5");
					fragment.setRow(1);
					break;
				}
			}
		}
	}
}
