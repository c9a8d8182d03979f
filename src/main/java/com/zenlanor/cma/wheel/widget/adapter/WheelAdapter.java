/*
 * Contract a wheel view uses to count its items, get a view for each index, and register
 * data-change observers.
 */
package com.zenlanor.cma.wheel.widget.adapter;

import android.database.DataSetObserver;
import android.view.View;

public interface WheelAdapter {
	public int getCount();

	public View getView(int index, View convertView);

	public void registerDataSetObserver(DataSetObserver observer);

	public void unregisterDataSetObserver(DataSetObserver observer);
}
