/*
 * Captures List<ThemeInfoModel> as a runtime Type; ThemeTopTabFragment passes it to the Gson
 * helper when parsing themes.
 */
package com.zenlanor.elegant.theme.fragment;

import com.zenlanor.elegant.theme.model.ThemeInfoModel;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class TopTabListTypeToken extends TypeToken<List<ThemeInfoModel>> {

  final ThemeTopTabFragment owner;

  TopTabListTypeToken(ThemeTopTabFragment fragment) {
    owner = fragment;
  }
}
