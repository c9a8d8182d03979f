/*
 * Volley success listener for the recommended-themes request. It reads data.themes from the JSON
 * response and converts it into ThemeInfoModel objects with fromJson on the object that
 * ThemeManager's getEventBus() returns. It then posts a FilterInstalledThemesTask, which drops
 * installed themes and shows the rest.
 */
package com.zenlanor.elegant.theme;

import android.os.Handler;

import com.zenlanor.elegant.ThemeManager;
import com.zenlanor.elegant.theme.model.ThemeInfoModel;

import com.google.gson.JsonSyntaxException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class ThemeListResponse implements com.android.volley.Response.Listener {
	final ThemePreviewDetailActivity activity;

	ThemeListResponse(final ThemePreviewDetailActivity activity) {

		this.activity = activity;
	}

	@Override
	public final void onResponse(final Object response) {
		JSONObject obj = (JSONObject) response;
		JSONObject data = obj.optJSONObject("data");
		if (data == null) {
			return;
		}
		JSONArray array = data.optJSONArray("themes");
		// A missing or empty array, or JSON that throws JsonSyntaxException, ends the call with
		// nothing displayed.
		if (array != null && array.length() != 0) {
			try {
				List<ThemeInfoModel> themes = (List<ThemeInfoModel>) ThemeManager.getInstance()
						.getEventBus()
						.fromJson(array.toString(), new ThemeInfoListType(this).getType());
				if (themes != null && themes.size() > 0) {
					// new Handler() binds to the calling thread's looper, so the filtering runs
					// later on the thread that delivered this response.
					new Handler().post(new FilterInstalledThemesTask(this,
							themes));
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}
	}
}
