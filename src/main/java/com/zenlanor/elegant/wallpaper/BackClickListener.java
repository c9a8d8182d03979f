/*
 * Closes the owning category child screen when the view it is attached to is clicked, so that view
 * acts as a back button.
 */
package com.zenlanor.elegant.wallpaper;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final WallPaperCategoryChildActivity activity;
	
	
	BackClickListener(WallPaperCategoryChildActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
