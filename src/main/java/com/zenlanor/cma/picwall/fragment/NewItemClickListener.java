/*
 * Opens the full-screen pager at the tapped position with the list name "New". The position counts
 * from the first new picture loaded, the order in which PicLoadTask appends pages.
 */
package com.zenlanor.cma.picwall.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenlanor.cma.picwall.activity.PicWallFlingActivity;

/** A picture of the new list opens full screen at its position. */
final class NewItemClickListener implements AdapterView.OnItemClickListener {
	private final NewFragment fragment;

	NewItemClickListener(NewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.startActivity(new Intent(fragment.getActivity(), PicWallFlingActivity.class)
				.putExtra("gridViewPosition", position).putExtra("HotOrNew", "New"));
	}
}
