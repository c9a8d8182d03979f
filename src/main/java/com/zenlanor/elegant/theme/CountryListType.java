/*
 * Gson TypeToken subclass that captures the generic type List<CountryModel>, so a JSON array can
 * be read into that list type.
 */
package com.zenlanor.elegant.theme;

import com.zenlanor.elegant.theme.model.CountryModel;

import java.util.List;

final class CountryListType extends com.google.gson.reflect.TypeToken<List<CountryModel>>{
	final ThemeActivity activity;
	
	CountryListType(final ThemeActivity activity) {
		super();
		this.activity = activity;
	}
}
