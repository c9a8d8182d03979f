package com.zenlanor.cma.picwall.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/** A picture of the category opens full screen at its position. */
final class CategoryItemClickListener implements AdapterView.OnItemClickListener {
	private final CategoryChildActivity activity;

	CategoryItemClickListener(CategoryChildActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.startActivity(new Intent(activity, PicWallFlingActivity.class)
				.putExtra("gridViewPosition", position).putExtra("HotOrNew", "Category"));
	}
}
