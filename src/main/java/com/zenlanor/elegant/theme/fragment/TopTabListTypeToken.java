package com.zenlanor.elegant.theme.fragment;

import com.zenlanor.elegant.model.ThemeInfoModel;
import com.vendor.json.reflect.TypeHolder;

import java.util.List;

final class TopTabListTypeToken extends TypeHolder<List<ThemeInfoModel>> {

  final ThemeTopTabFragment owner;

  TopTabListTypeToken(ThemeTopTabFragment fragment) {
    owner = fragment;
  }
}
