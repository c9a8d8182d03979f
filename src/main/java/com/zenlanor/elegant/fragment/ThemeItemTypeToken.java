package com.zenlanor.elegant.fragment;

import com.zenlanor.elegant.theme.model.ThemeItemModel;

import java.util.List;

final class ThemeItemTypeToken extends com.c.b.b.c<List<ThemeItemModel>> {

	ThemeItemTypeToken(ThemePicksTabFragment fragment) {
		this.fragment = fragment;
	}
	
	final ThemePicksTabFragment fragment;
}
