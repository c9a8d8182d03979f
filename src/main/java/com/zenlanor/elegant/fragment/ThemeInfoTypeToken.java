/*
 * Gson type token that captures List<ThemeInfoModel>, used to parse a themes array into that
 * generic list.
 */
package com.zenlanor.elegant.fragment;

import com.zenlanor.elegant.theme.model.ThemeInfoModel;

import java.util.List;

final class ThemeInfoTypeToken extends com.google.gson.reflect.TypeToken<List<ThemeInfoModel>> {

	ThemeInfoTypeToken(ThemeTopTabFragment fragment) {
		this.fragment = fragment;
	}
	
	final ThemeTopTabFragment fragment;
}
