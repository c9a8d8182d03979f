/*
 * Reacts to taps in the local grid. It either toggles the edit-mode selection or sends the apply
 * broadcast, and it records the choice in NativeIconBgActivity's shared state. It then redraws the
 * adapter so the check marks follow.
 */
package com.zenlanor.cma.clauncher.iconbg;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * A tap in the local grid. Outside edit mode it applies the background to all icons through the
 * launcher's applyiconmat broadcast (no images: the theme's own); in edit mode it selects or
 * unselects a downloaded one.
 */
final class NativeItemClickListener implements AdapterView.OnItemClickListener {
	/**
	 * Indexed by grid position. A null entry sends the broadcast with no extras at all.
	 */
	private static final String[] BUILT_IN = { null, "waves", "ceramicplate", "plank" };
	private final NativeIconBgActivity activity;

	NativeItemClickListener(NativeIconBgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.editMode) {
			// Built-in cells can never be selected for editing.
			if (position < 4) {
				return;
			}
			Integer key = Integer.valueOf(position);
			// remove returns null only when the key was absent, so one tap selects and the next
			// unselects. The stored value is the index into iconItems.
			if (activity.selectedPositions.remove(key) == null) {
				activity.selectedPositions.put(key, Integer.valueOf(position - 4));
			}
			// The right button is enabled only while at least one cell is selected.
			activity.setRightButtonEnabled(!activity.selectedPositions.isEmpty());
		} else {
			Intent intent;
			if (position < 4) {
				intent = new Intent("com.zenlanor.clauncher.theme.applyiconmat");
				if (BUILT_IN[position] != null) {
					intent.putExtra("IconMat", BUILT_IN[position]).putExtra("IconBoolean", "IconId");
				}
			} else {
				intent = ((IconBgItem) activity.iconItems.get(position - 4)).applyIntent();
			}
			activity.getActivity().sendBroadcast(intent);
			activity.selectedIndex = String.valueOf(position);
		}
		// Redrawing is needed in both modes so the check marks match the new state.
		activity.adapter.notifyDataSetChanged();
	}
}
