/*
 * Passes each progress value unchanged to SelectAppLayout.updateScrollProgress, the same method
 * ScrollPositionListener calls.
 */
package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.ProgressListener;

final class ScrollProgressListener implements ProgressListener {
	final SelectAppLayout selectAppLayout;

	ScrollProgressListener(SelectAppLayout selectAppLayout) {
		this.selectAppLayout = selectAppLayout;
	}

	@Override
	public final void onProgress(float progress) {
		SelectAppLayout.updateScrollProgress(this.selectAppLayout, progress);
	}
}
