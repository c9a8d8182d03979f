/*
 * Lists country models one per row, showing each name and flag in a CountryListRowLayout inflated
 * from the country item layout.
 */
package com.zenlanor.elegant.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.zenlanor.elegant.LayoutRes;
import com.zenlanor.elegant.ThemeManager;
import com.zenlanor.elegant.theme.model.CountryModel;
import com.zenlanor.elegant.widget.CountryListRowLayout;

import java.util.List;

/**
 * 国家数据适配器
 */
public final class CountryAdapter extends ItemListAdapter<CountryModel> {

    private Activity activity;

    /**
     * 构造方法
     * 
     * @param activity Activity实例
     */
    public CountryAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * 获得指定位置的国家数据
     * 
     * @param position 位置
     * @return 国家
     */
    public CountryModel getCountry(int position) {
        return items.get(position);
    }

    @Override
    public void setItems(List<CountryModel> _items) {
        if (_items == null || _items.isEmpty()) {
            return;
        }
        // Appends the whole batch with no duplicate check, unlike the category and subject
        // adapters; null or empty input is ignored.
        items.addAll(_items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getCountry(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so no holder is
        // involved.
        CountryListRowLayout rowLayout =
                (CountryListRowLayout) View.inflate(activity, LayoutRes.countryItemLayout, null);

        rowLayout.setCountryName(getCountry(position).name);
        // The flag is loaded with 0 for the placeholder, the error drawable, the width and the
        // height.
        ThemeManager.getInstance().loadThemeImage(getCountry(position), rowLayout.getFlagIcon(), 0,
                0, 0, 0);
        return rowLayout;
    }
}
