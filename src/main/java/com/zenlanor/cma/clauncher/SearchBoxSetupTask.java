/*
 * Puts the search box into its editing look: another background, a visible clear button,
 * AppUtils.dpToPx(10) padding on the left and right with none above or below, and a visible
 * cursor.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;

import com.zenlanor.cma.AppUtils;

final class SearchBoxSetupTask implements Runnable {
	final SelectAppLayout selectAppLayout;

	SearchBoxSetupTask(SelectAppLayout selectAppLayout) {
		this.selectAppLayout = selectAppLayout;
	}

	@Override
	public final void run() {
		this.selectAppLayout.searchEdit.setBackgroundResource(2130837732);
		this.selectAppLayout.clearButton.setVisibility(View.VISIBLE);
		int padding = AppUtils.dpToPx(10);
		this.selectAppLayout.searchEdit.setPadding(padding, 0, padding, 0);
		this.selectAppLayout.searchEdit.setCursorVisible(true);
	}
}
