/*
 * Lets the user pick a country from a single-choice list. After the base hooks build the views,
 * loadCountries shows the list cached in DataManager or, if none is cached, requests it. The
 * Volley response fills the adapter, checks the current country and writes the list back to the
 * DataManager cache, while an error shows a retry panel. Tapping a row saves that country through
 * FeatureUtil and finishes with result code 1110, which MyThemes passes on to its own caller.
 */
package com.zenlanor.elegant.theme;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zenlanor.elegant.DataManager;
import com.zenlanor.elegant.R;
import com.zenlanor.elegant.theme.model.CountryModel;
import com.zenlanor.elegant.theme.adapter.CountryAdapter;
import com.zenlanor.elegant.util.FeatureUtil;

import com.google.gson.JsonSyntaxException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CountrySettingActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, Response.Listener, Response.ErrorListener {

	private ListView countryList;
	private CountryAdapter countryAdapter;
	private CountryModel selectedCountry = null;
	private RelativeLayout errorLayout;
	protected LinearLayout loadingLayout;

	@Override
	public final void onViewsReady() {
		super.onViewsReady();
		// loadCountries needs the views bound in initExtraViews, so it runs here, after both init
		// hooks.
		loadCountries();
	}

	@Override
	public final void initViews() {
		super.initViews();

		backButton.setImageResource(R.drawable.title_back_icon);
		titleText.setText(R.string.country_setting_title);
		// This screen hides the menu and right icon whatever the menu preference set in the base
		// class.
		menuButton.setVisibility(View.GONE);
		homeButton.setVisibility(View.GONE);
	}

	@Override
	public final void initExtraViews() {
		super.initExtraViews();

		View.inflate(this, R.layout.country_setting_content, contentLayout);
		loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
		errorLayout = (RelativeLayout) findViewById(R.id.error_layout);
		countryList = (ListView) findViewById(R.id.country_list);
		countryAdapter = new CountryAdapter(this);
		countryList.setAdapter(countryAdapter);
		countryList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		countryList.setOnItemClickListener(this);
		findViewById(R.id.retry_button).setOnClickListener(this);
	}

	private void loadCountries() {
		loadingLayout.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);
		final List<CountryModel> countries = DataManager.getInstance().getCountries();
		selectedCountry = DataManager.getInstance().getCountry(this.getApplicationContext());

		// Both showing the cache and requesting the list depend on a stored country; with none,
		// the adapter is left empty.
		if (selectedCountry != null) {
			if (countries != null) {
				countryAdapter.setItems(countries);
				// indexOf relies on CountryModel equality; when the saved country is absent, index
				// is -1 and row 0 is checked instead.
				final int index = countries.indexOf(selectedCountry);
				if (index >= 0) {
					countryList.setItemChecked(index, true);
				} else {
					countryList.setItemChecked(0, true);
				}
				loadingLayout.setVisibility(View.GONE);
			} else {
				// No cached list yet: fetch it, results arrive in onResponse / onErrorResponse
				DataManager
						.getInstance()
						.requestCountryList(getApplicationContext(), this,	true);
			}
		}
	}

	@Override
	public void onClick(final View v) {
		if (v.getId() == R.id.title_back) {
			finish();
		} else if (v.getId() == R.id.retry_button) {
			loadCountries();
		}
	};

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		if (countryAdapter != null) {
			final CountryModel country = countryAdapter.getCountry(position);
			FeatureUtil.saveCountry(country);
			// 1110 tells the caller a new country was chosen; MyThemes forwards this code and
			// finishes.
			this.setResult(1110);
			finish();
		}
	}

	@Override
	public final void onResponse(Object jsonRs){
		// The listener is raw, so the response arrives as Object; the cast throws
		// ClassCastException if anything but a JSONObject is delivered.
		JSONObject json = (JSONObject)jsonRs;
		if (loadingLayout != null) {
			loadingLayout.setVisibility(View.GONE);
		}
		if (errorLayout != null) {
			errorLayout.setVisibility(View.GONE);
		}
		// Expected shape is {"data":{"countryList":[...]}}; a missing data object or array leaves
		// the list unchanged.
		final JSONObject obj = json.optJSONObject("data");
		if (obj == null) {
			return;
		} else {
			final JSONArray countryListArray = obj.optJSONArray("countryList");
			if (countryListArray != null) {
				try {
					// The helper parses the array's JSON text into a list using the type from
					// CountryListTypeToken; malformed JSON is caught below and only logged.
					List<CountryModel> countries = DataManager.getInstance().getHelper().
							fromJson(countryListArray.toString(), new CountryListTypeToken(this).getType());
					// A null or empty result keeps both the shown list and the cache as they were.
					if ((countries == null) || (countries.isEmpty())) {
						return;
					} else {
						if (countryAdapter != null) {
							countryAdapter.setItems(countries);
							final int index = countries.indexOf(selectedCountry);
							if (index >= 0) {
								countryList.setItemChecked(index, true);
							} else {
								countryList.setItemChecked(0, true);
							}
						}
						// Caching the list here lets the next loadCountries fill the adapter
						// without a network request.
						DataManager.getInstance().setCountries(countries);
					}

				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		// The loading panel hides and the retry panel shows; the retry button calls loadCountries
		// again.
		System.out.println("Country Josn volley error:" + error);
		if (loadingLayout != null) {
			loadingLayout.setVisibility(View.GONE);
		}
		if (errorLayout != null) {
			errorLayout.setVisibility(View.VISIBLE);
		}
	}

}
