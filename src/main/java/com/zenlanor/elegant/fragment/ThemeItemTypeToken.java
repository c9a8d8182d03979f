/*
 * Gson type token that captures List<ThemeItemModel>, so a JSON array can be parsed into that
 * generic list type.
 */
package com.zenlanor.elegant.fragment;

import com.zenlanor.elegant.theme.model.ThemeItemModel;

import java.util.List;

final class ThemeItemTypeToken extends com.google.gson.reflect.TypeToken<List<ThemeItemModel>> {

	ThemeItemTypeToken(ThemePicksTabFragment fragment) {
		this.fragment = fragment;
	}
	
	final ThemePicksTabFragment fragment;
}
