/*
 * Handles the confirm dialog for clearing search history. Confirming empties the activity's
 * history list and its keyword layout, and both buttons dismiss the dialog.
 */
package com.zenlanor.elegant.theme;

import com.zenlanor.elegant.theme.widget.ConfirmDialog;
import com.zenlanor.elegant.theme.widget.ConfirmListener;

final class HistoryDialogListener implements ConfirmListener {
	final ThemeSearchActivity activity;
	private final ConfirmDialog dialog;

	HistoryDialogListener(final ThemeSearchActivity activity,
			final ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onConfirm() {
		activity.searchHistory.clear();
		// The views are removed along with the data, so the layout matches the now-empty list.
		activity.historyLayout.removeAllViews();
		activity.historyLayout.invalidate();
		dialog.dismiss();
	}

	@Override
	public final void onCancel() {
		dialog.dismiss();
	}
}
