/*
 * Gson type token that captures List<CategoryItemModel>, so a JSON array can be parsed into that
 * generic list type.
 */
package com.zenlanor.elegant.fragment;

import com.zenlanor.elegant.theme.model.CategoryItemModel;

import java.util.List;

final class CategoryItemTypeToken extends com.google.gson.reflect.TypeToken<List<CategoryItemModel>> {

	CategoryItemTypeToken(ThemeCategoryTabFragment fragment) {
		this.fragment = fragment;
	}
	
	final ThemeCategoryTabFragment fragment;
}
