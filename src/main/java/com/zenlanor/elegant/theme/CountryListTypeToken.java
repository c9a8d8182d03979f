/*
 * Gson type token that captures the generic type List<CountryModel> for parsing a JSON array, and
 * keeps a reference to the activity.
 */
package com.zenlanor.elegant.theme;

import com.zenlanor.elegant.theme.model.CountryModel;

import java.util.List;

final class CountryListTypeToken extends com.google.gson.reflect.TypeToken<List<CountryModel>> {
    final CountrySettingActivity activity;

    CountryListTypeToken(CountrySettingActivity activity) {
        this.activity = activity;
    }
}
