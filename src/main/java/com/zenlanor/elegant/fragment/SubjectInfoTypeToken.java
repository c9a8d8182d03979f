/*
 * Gson type token that captures List<SubjectInfoModel>, so a JSON array can be parsed into that
 * generic list type.
 */
package com.zenlanor.elegant.fragment;

import com.zenlanor.elegant.theme.model.SubjectInfoModel;

import java.util.List;

final class SubjectInfoTypeToken extends com.google.gson.reflect.TypeToken<List<SubjectInfoModel>> {

	SubjectInfoTypeToken(ThemeSubjectListFragment fragment) {
		this.fragment = fragment;
	}
	
	final ThemeSubjectListFragment fragment;
}
