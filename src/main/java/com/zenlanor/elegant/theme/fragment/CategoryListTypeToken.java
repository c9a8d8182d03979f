package com.zenlanor.elegant.theme.fragment;

import com.zenlanor.elegant.model.CategoryItemModel;
import com.vendor.json.reflect.TypeHolder;

import java.util.List;

final class CategoryListTypeToken extends TypeHolder<List<CategoryItemModel>> {

  final ThemeCategoryTabFragment owner;

  CategoryListTypeToken(ThemeCategoryTabFragment fragment) {
    owner = fragment;
  }
}
