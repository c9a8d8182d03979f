/*
 * Captures List<SubjectInfoModel> as a runtime Type, which ThemeSubjectListFragment passes to the
 * Gson helper when parsing themeAreaList.
 */
package com.zenlanor.elegant.theme.fragment;

import com.zenlanor.elegant.theme.model.SubjectInfoModel;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class SubjectListTypeToken extends TypeToken<List<SubjectInfoModel>> {

  final ThemeSubjectListFragment owner;

  SubjectListTypeToken(ThemeSubjectListFragment fragment) {
    owner = fragment;
  }
}
