/*
 * Shows the grid-row choices in the shared list layout, with GridAdapter supplying rows and
 * GridItemClickListener handling taps. setRow is where both selection paths end: it sets
 * RESULT_OK, moves the check and finishes the activity. adapter exists only after
 * onActivityCreated, so setRow must not run earlier.
 */
package com.zenlanor.cma.clauncher.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.R;

@SuppressLint("ValidFragment")
public final class GridListFragment  extends Fragment {

	final AdvancedActivity activity;
	private GridAdapter adapter;

	GridListFragment(AdvancedActivity advancedActivity) {
		super();
		activity = advancedActivity;
	}

	/**
	 * The result is set before finish so the caller receives RESULT_OK.
	 */
	public void setRow(int row) {
		activity.setResult(Activity.RESULT_OK);
		adapter.setSelectedRow(row);
		activity.finish();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		TextView categoryTitle = (TextView) activity.findViewById(R.id.advanced_list_title);
		categoryTitle.setText(R.string.title_grid);

		ListView listView = (ListView) activity.findViewById(R.id.advanced_list_content);
		adapter = new GridAdapter(this, getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new GridItemClickListener(this));
		// Keeps row taps routed to the list's item click listener instead of focusable children.
		listView.setItemsCanFocus(false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater layoutinflater,
			ViewGroup viewgroup, Bundle bundle) {
		return layoutinflater.inflate(R.layout.advanced_list_with_category, viewgroup,
				false);
	}

}
