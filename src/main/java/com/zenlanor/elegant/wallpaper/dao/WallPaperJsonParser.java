/*
 * Reads a server response whose data object holds typeList (type 5) or paperList (any other type).
 * The array goes back to text and through fromJson on ThemeManager's getEventBus object with the
 * matching TypeToken, and the result is stored in WallPaperListCache. Types 1 to 3 append units to
 * that type's list, type 5 replaces the categories, and 4 or any other value parses nothing.
 */
package com.zenlanor.elegant.wallpaper.dao;

import com.zenlanor.elegant.ThemeManager;
import com.zenlanor.elegant.StringRes;

import com.google.gson.JsonSyntaxException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class WallPaperJsonParser {

	String dataKey = "data";

	/**
	 * Returns true only when data is missing or the array is absent or empty, after showing the
	 * no_data toast; every other path, including null json and parse errors, returns false.
	 */
	public final boolean parseResponse(JSONObject json, int type) {
		boolean ret = false;
		List<WallPaperUnit> alUnits;
		List<WallPaperCategoryModel> alCates;
		JSONArray jsonArray = null;
		String modelsStr = null;
		if (json != null) {
			JSONObject dataObj = json.optJSONObject(dataKey);
			if (dataObj == null) {
				ThemeManager.getInstance().showToast(StringRes.no_data);
				return true;
			}
			if (type == 5) {
				jsonArray = dataObj.optJSONArray("typeList");
			} else {
				jsonArray = dataObj.optJSONArray("paperList");
			}
			if (jsonArray == null || jsonArray.length() == 0) {
				ThemeManager.getInstance().showToast(StringRes.no_data);
				return true;
			}

			switch (type) {
			case 1:
			case 2:
			case 3:
				modelsStr = jsonArray.toString();
				try {
					alUnits = (List<WallPaperUnit>) ThemeManager.getInstance()
							.getEventBus()
							.fromJson(modelsStr, new WallPaperUnitListToken(this).getType());
					// An empty parsed list shows the toast but still returns false.
					if (alUnits == null || alUnits.isEmpty()) {
						ThemeManager.getInstance().showToast(StringRes.no_data);
					} else {
						WallPaperListCache.getInstance().addUnits(type,
								alUnits);
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				break;
			case 5:
				modelsStr = jsonArray.toString();
				try {
					alCates = (List<WallPaperCategoryModel>) ThemeManager
							.getInstance().getEventBus()
							.fromJson(modelsStr, new WallPaperCategoryListToken(this)
									.getType());
					if (alCates == null || alCates.isEmpty()) {
						ThemeManager.getInstance().showToast(StringRes.no_data);
					} else {
						WallPaperListCache.getInstance();
						WallPaperListCache.setCategoryModels(alCates);
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				break;
			case 4:
				break;
			default:
				break;
			}
		}
		return ret;
	}
}
