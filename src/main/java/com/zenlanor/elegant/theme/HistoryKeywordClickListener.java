/*
 * Click handler bound to one history keyword; each tap runs the activity's search again with that
 * stored word.
 */
package com.zenlanor.elegant.theme;

import android.view.View;

final class HistoryKeywordClickListener implements View.OnClickListener {
	final ThemeSearchActivity activity;
	private final String keyword;

	HistoryKeywordClickListener(final ThemeSearchActivity activity, final String keyword) {

		this.activity = activity;
		this.keyword = keyword;
	}

	@Override
	public final void onClick(View view) {
		activity.search(keyword);
	}
}
