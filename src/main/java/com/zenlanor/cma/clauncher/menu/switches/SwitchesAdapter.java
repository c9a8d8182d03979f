/*
 * Adapts the drag grid's tiles. Each GridItem owns and returns its own view.
 */
package com.zenlanor.cma.clauncher.menu.switches;

import android.view.View;
import android.view.ViewGroup;

import com.zenlanor.cma.GridItem;
import com.zenlanor.cma.ItemListAdapter;

/**
 * Adapter of the switch grid: each cell is the view its tile built.
 */
public final class SwitchesAdapter extends ItemListAdapter {
	final SwitchesDragGridView grid;

	public SwitchesAdapter(SwitchesDragGridView grid) {
		this.grid = grid;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, because each tile keeps one persistent view.
		return ((GridItem) getItem(position)).getView();
	}
}
