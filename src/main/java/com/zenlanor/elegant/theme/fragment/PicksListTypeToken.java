package com.zenlanor.elegant.theme.fragment;

import com.zenlanor.elegant.model.ThemeItemModel;
import com.vendor.json.reflect.TypeHolder;

import java.util.List;

final class PicksListTypeToken extends TypeHolder<List<ThemeItemModel>> {

  final ThemePicksTabFragment owner;

  PicksListTypeToken(ThemePicksTabFragment fragment) {
    owner = fragment;
  }
}
