/*
 * Volley success listener for the hot-words request. When the response's data object has code 100,
 * the hotWords string is parsed into an array, saved through FileUtils, copied into the activity's
 * list and displayed.
 */
package com.zenlanor.elegant.theme;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

import com.zenlanor.elegant.util.FileUtils;

final class HotWordsResponseHandler implements com.android.volley.Response.Listener {
	final ThemeSearchActivity activity;

	HotWordsResponseHandler(final ThemeSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResponse(final Object response) {
		JSONObject obj = (JSONObject) response;
		JSONObject data = obj.optJSONObject("data");
		// A missing data object or any other code leaves the current hot words unchanged.
		if (data != null && data.optInt("code") == 100) {
			String hotWords = data.optString("hotWords");
			String[] arrays = FileUtils.parseStringArray(hotWords);
			FileUtils.saveHotWords(activity, arrays);
			activity.hotWords = new ArrayList<String>(Arrays.asList(arrays));
			activity.showHotWords();
		}

	}
}
