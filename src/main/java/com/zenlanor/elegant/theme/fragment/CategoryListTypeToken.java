/*
 * Captures List<CategoryItemModel> as a runtime Type for Gson; owner keeps a reference to the
 * creating fragment.
 */
package com.zenlanor.elegant.theme.fragment;

import com.zenlanor.elegant.theme.model.CategoryItemModel;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class CategoryListTypeToken extends TypeToken<List<CategoryItemModel>> {

  final ThemeCategoryTabFragment owner;

  CategoryListTypeToken(ThemeCategoryTabFragment fragment) {
    owner = fragment;
  }
}
