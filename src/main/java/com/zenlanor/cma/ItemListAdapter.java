/*
 * Base adapter backed by a list of GridItem objects, with move and swap operations used while
 * dragging. Each change ends with notifyDataSetChanged so the grid redraws in the new order.
 * Indices outside 0..size-1 make both operations return false without touching the list.
 */
package com.zenlanor.cma;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 图标适配器
 * 
 */
public abstract class ItemListAdapter extends BaseAdapter {

	protected List<GridItem> items = new ArrayList<GridItem>();

	/**
	 * 返回图标集
	 */
	public final List<GridItem> getItems() {
		return this.items;
	}

	/**
	 * 添加图标
	 */
	public final void addItem(GridItem item) {
		items.add(item);
		item.onAttached();
		if (!item.isMovable()) {
			// The index at insertion becomes the fixed slot that moveItem puts the item back into.
			item.setPosition(items.indexOf(item));
		}
	}

	/**
	 * 移动图标位置
	 */
	public final boolean moveItem(int fromPosition, int toPosition) {
		if ((fromPosition < 0) || (fromPosition >= items.size())) {
			return false;
		}
		if ((toPosition < 0) || (toPosition >= items.size())) {
			return false;
		}

		// Removing then inserting shifts every item between the two indices by one. Example:
		// [A,B,C,D] moved from 0 to 2 gives [B,C,A,D].
		Object item = getItem(fromPosition);
		items.remove(item);
		items.add(toPosition, (GridItem) item);

		// The indices are ordered so that the loop below covers the whole span touched by the
		// move, whichever direction it went.
		if (fromPosition < toPosition) {
			int temp = toPosition;
			toPosition = fromPosition;
			fromPosition = temp;
		}

		// 不可移动的图标放回其固定位置
		for (int i = toPosition; i <= fromPosition; i++) {
			GridItem item1 = items.get(i);
			if (!item1.isMovable()) {
				// An item that is not movable and was displaced by the shift is reinserted at its
				// recorded position.
				items.remove(item1);
				items.add(item1.getPosition(), item1);
			}
		}

		notifyDataSetChanged();
		return true;
	}

	/**
	 * 交换图标位置
	 */
	public final boolean swapItems(int fromPosition, int toPosition) {
		if ((fromPosition < 0) || (fromPosition >= items.size())) {
			return false;
		}
		if ((toPosition < 0) || (toPosition >= items.size())) {
			return false;
		}

		GridItem item1 = (GridItem) getItem(fromPosition);
		GridItem item2 = (GridItem) getItem(toPosition);
		// Unlike moveItem, only these two slots change and every other item stays where it is.
		items.set(fromPosition, item2);
		items.set(toPosition, item1);

		notifyDataSetChanged();
		return true;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
