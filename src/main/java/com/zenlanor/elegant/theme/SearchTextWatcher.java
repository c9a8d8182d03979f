/*
 * Switches the search screen's panels as the query changes. Every change shows the suggestions
 * container and hides the fragment container. An empty field then shows the result container,
 * while text shows the content and header containers and feeds the suggestion filter.
 */
package com.zenlanor.elegant.theme;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher implements TextWatcher {
	final ThemeSearchActivity activity;

	SearchTextWatcher(final ThemeSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		activity.suggestionsContainer.setVisibility(View.VISIBLE);
		activity.fragmentContainer.setVisibility(View.GONE);
		// An empty query, for example after the field is cleared, brings back the result container
		// and returns focus to the edit text.
		if (TextUtils.isEmpty(editable)) {
			activity.resultContainer.setVisibility(View.VISIBLE);
			activity.contentContainer.setVisibility(View.GONE);
			activity.headerContainer.setVisibility(View.GONE);
			activity.searchEditText.requestFocus();
		} else {
			activity.resultContainer.setVisibility(View.GONE);
			activity.contentContainer.setVisibility(View.VISIBLE);
			activity.headerContainer.setVisibility(View.VISIBLE);
			// Filter.filter runs asynchronously, so the suggestion list updates after this
			// callback has returned.
			activity.resultAdapter.getFilter().filter(editable);
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start,
			int count, int after) {

	}

	@Override
	public final void onTextChanged(CharSequence s, int start,
			int before, int count) {

	}
}
