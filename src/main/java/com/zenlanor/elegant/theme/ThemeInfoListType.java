/*
 * Gson TypeToken subclass that captures List<ThemeInfoModel>. ThemeListResponse uses it to read
 * the themes array.
 */
package com.zenlanor.elegant.theme;

import com.zenlanor.elegant.theme.model.ThemeInfoModel;

import java.util.List;

final class ThemeInfoListType extends com.google.gson.reflect.TypeToken<List<ThemeInfoModel>> {
	final ThemeListResponse owner;

	ThemeInfoListType(final ThemeListResponse owner) {
		super();
		this.owner = owner;
	}
}
