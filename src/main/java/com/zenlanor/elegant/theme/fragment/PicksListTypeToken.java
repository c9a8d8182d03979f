/*
 * Captures List<ThemeItemModel> as a runtime Type that Gson can use; owner references the creating
 * ThemePicksTabFragment.
 */
package com.zenlanor.elegant.theme.fragment;

import com.zenlanor.elegant.theme.model.ThemeItemModel;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class PicksListTypeToken extends TypeToken<List<ThemeItemModel>> {

  final ThemePicksTabFragment owner;

  PicksListTypeToken(ThemePicksTabFragment fragment) {
    owner = fragment;
  }
}
