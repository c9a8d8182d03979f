/*
 * Supplies the grid-row list: labels come from workspace_row_setting_list, and the checked row is
 * the index of the stored WorkspaceGridPrefs row within workspace_row_setting_value. Each row is
 * an effect_item EffectItemView checked when its position equals selectedRow; setSelectedRow moves
 * the check and redraws.
 */
package com.zenlanor.cma.clauncher.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.WorkspaceGridPrefs;

final class GridAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private String[] labels;
	private int selectedRow;
	final GridListFragment fragment;

	public GridAdapter(GridListFragment gridlistfragment, Context c) {
		super();
		selectedRow = 0;
		fragment = gridlistfragment;
		inflater = LayoutInflater.from(c);

		String[] values = fragment.getResources().getStringArray(
				R.array.workspace_row_setting_value);
		labels = fragment.getResources().getStringArray(
				R.array.workspace_row_setting_list);
		String currentRow = WorkspaceGridPrefs
				.readRow(fragment.getActivity());
		// Linear search for the stored row; with values {"4","5"} a stored "5" gives 1, and no
		// match resets j to 0 so the first row is checked.
		int j = 0;
		do {
			if (j >= values.length) {
				j = 0;
				break;
			}
			if (currentRow.equals(values[j])) {
				break;
			}
			j++;
		} while (true);
		// Keeps selectedRow at 0 if the match lies beyond the labels array.
		if (j < labels.length) {
			selectedRow = j;
		}
	}

	public void setSelectedRow(int selected) {
		selectedRow = selected;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return labels.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.effect_item, null);
		}
		TextView textView = (TextView) convertView
				.findViewById(R.id.text1);
		textView.setText(labels[position]);
		((EffectItemView) convertView).setChecked(position == selectedRow);
		return convertView;
	}

}
