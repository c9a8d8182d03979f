/*
 * Shares observer bookkeeping for WheelAdapter implementations: the observer list is created
 * lazily on first registration, and unregistering before any registration does nothing.
 */
package com.zenlanor.cma.wheel.widget.adapter;

import android.database.DataSetObserver;

import java.util.LinkedList;
import java.util.List;

public abstract class BaseWheelAdapter implements WheelAdapter {
	/**
	 * Null until the first registration; the LinkedList accepts the same observer more than once.
	 */
	private List<DataSetObserver> observers;

	public final void registerDataSetObserver(DataSetObserver observer) {
		if (observers == null)
			observers = new LinkedList<DataSetObserver>();
		observers.add(observer);
	}

	public final void unregisterDataSetObserver(DataSetObserver observer) {
		if (observers != null)
			observers.remove(observer);
	}

}
