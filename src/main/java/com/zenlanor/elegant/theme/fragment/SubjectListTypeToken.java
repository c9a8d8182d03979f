package com.zenlanor.elegant.theme.fragment;

import com.zenlanor.elegant.model.SubjectInfoModel;
import com.vendor.json.reflect.TypeHolder;

import java.util.List;

final class SubjectListTypeToken extends TypeHolder<List<SubjectInfoModel>> {

  final ThemeSubjectListFragment owner;

  SubjectListTypeToken(ThemeSubjectListFragment fragment) {
    owner = fragment;
  }
}
