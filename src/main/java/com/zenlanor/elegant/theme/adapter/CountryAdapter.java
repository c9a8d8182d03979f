/*
 * Shows country items one per row, each with its name and an image loaded at a square size read
 * from a dimension resource. getView inflates a fresh row on every call and casts it to
 * CountryListRowLayout. setItems appends incoming items as they are, duplicates included.
 */
package com.zenlanor.elegant.theme.adapter;

import com.zenlanor.elegant.adapter.ItemListAdapter;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.zenlanor.elegant.DataManager;
import com.zenlanor.elegant.R;
import com.zenlanor.elegant.theme.model.CountryModel;
import com.zenlanor.elegant.widget.CountryListRowLayout;

import java.util.List;

public final class CountryAdapter extends ItemListAdapter<CountryModel> {

	private int imageSize = 0;
	private Activity activity;

	public CountryAdapter(Activity activity) {
		this.activity = activity;
		// Read once here; getView passes it as both width and height to the image loader.
		imageSize = this.activity.getResources().getDimensionPixelSize(R.dimen.a);
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getCountry(position);
	}

	public CountryModel getCountry(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		view = View.inflate(activity, R.layout.f, null);
		CountryListRowLayout row = (CountryListRowLayout) view;
		String countryName = getCountry(position).name;
		row.setCountryName(countryName);
		DataManager.getInstance().loadImage(getCountry(position), row.getPreview(), 0,0,imageSize,imageSize);
		return view;
	}

    @Override
    public void setItems(List<CountryModel> items) {
        // Null or empty input changes nothing and sends no refresh.
        if (items == null || items.isEmpty()) {
            return;
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }
}
