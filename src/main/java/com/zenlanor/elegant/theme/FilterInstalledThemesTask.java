/*
 * Removes already-installed themes from a fetched recommendation list and shows the rest.
 * ThemeListResponse posts it to a Handler after parsing; it compares each ThemeDao record against
 * the fetched entries by themeId, then fills the activity's recommend adapter and reveals its
 * layout.
 */
package com.zenlanor.elegant.theme;

import android.text.TextUtils;
import android.view.View;

import com.zenlanor.elegant.theme.model.ThemeInfoModel;
import com.zenlanor.elegant.theme.model.ThemeModel;
import com.zenlanor.elegant.theme.store.ThemeDao;

import java.util.ArrayList;
import java.util.List;

final class FilterInstalledThemesTask implements Runnable {
	final ThemeListResponse owner;
	private final List themes;

	FilterInstalledThemesTask(final ThemeListResponse owner, final List list) {

		this.owner = owner;
		themes = list;
	}

	@Override
	public final void run() {
		ThemeDao dao = new ThemeDao(owner.activity.getApplicationContext());
		ArrayList<ThemeModel> alThemeModels = dao.getAll();
		if (alThemeModels != null) {
			for (ThemeModel themeModel : alThemeModels) {

				// Breaking right after remove exits the loop before its iterator is used again,
				// which keeps the for-each from failing; it also means each stored theme drops at
				// most the first matching entry.
				for (ThemeInfoModel themeInfoModel : (List<ThemeInfoModel>) themes) {
					if (TextUtils.equals(themeModel.themeId,
							themeInfoModel.themeId)) {

						themes.remove(themeInfoModel);
						break;
					}
				}
			}
		}

		// If every fetched theme is already installed, the recommend layout keeps its current
		// visibility.
		if (owner.activity.recommendAdapter != null && !themes.isEmpty()) {
			owner.activity.recommendAdapter.setItems(themes);
			owner.activity.recommendLayout.setVisibility(View.VISIBLE);
		}
	}
}
