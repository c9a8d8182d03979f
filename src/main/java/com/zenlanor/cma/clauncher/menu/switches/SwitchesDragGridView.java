package com.zenlanor.cma.clauncher.menu.switches;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.zenlanor.cma.DragGridView;
import com.zenlanor.cma.GridItem;
import com.zenlanor.cma.clauncher.menu.SettingsShortcutMenu;

import java.util.ArrayList;
import java.util.List;

public class SwitchesDragGridView extends DragGridView {
	
	private GridMode mode = GridMode.NORMAL;
	private boolean dragEnabled2;
	
	public SwitchesDragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Tiles answer long presses until disableDrag. */
	public final void initialize() {
		this.dragEnabled2 = true;
	}

	/** Lays the cells out again, e.g. after a new column count. */
	public final void updateLayout() {
		requestLayout();
	}

	/** The screen closes: every tile stops following its setting. */
	public final void release() {
		unloadItems();
	}

	public final void disableDrag() {
		this.dragEnabled2 = false;
	}
	
	public final GridMode getMode() {
		return mode;
	}
	
	/**
	 * Every non-null adapter item must be a SwitchItem. Null entries are skipped. onHide
	 * unregisters each item's receiver only if it was started.
	 */
	public final void unloadItems() {
		for (GridItem item : adapter.getItems()) {
			if(item != null) {
				((SwitchItem) item).onHide();
			}
		}
	}
	
	/**
	 * Immovable items always pass clicks through. Movable items pass only in NORMAL mode, or in
	 * EDIT mode when they are QUICK_SETTING items.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		SwitchItem switchItem = (SwitchItem) adapter.getItem(position);
		if (!switchItem.isMovable()) {
			super.onItemClick(parent, view, position, id);
			return;
		}
		if (mode == GridMode.NORMAL
				|| (mode == GridMode.EDIT && switchItem.getType() == SwitchContainer.QUICK_SETTING)) {
			super.onItemClick(parent, view, position, id);
		} 
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (!dragEnabled2) {
			return false;
		}
		// Cell positions are captured once per long press only while targetPositions is null, so
		// they are reused by later drags.
		if (mode == GridMode.EDIT && targetPositions == null) {
			// Record the on-screen location of every cell; if the first cell reports (0, 0),
			// derive it from the cell below it and the cell beside it.
			List<int[]> positions = new ArrayList<int[]>();
			// Children beyond the adapter's items, counted by SettingsShortcutMenu.sMode,
			// are excluded. On a mismatch targetPositions stays null and the next long press tries
			// again.
			int count = getChildCount() - SettingsShortcutMenu.sMode;

			if (count == adapter.getCount()) {
				for (int i = 0; i < count; i++) {
					int[] parameters = new int[2];
					View child = getChildAt(i);
					child.getLocationOnScreen(parameters);
					positions.add(parameters);
				}
				int[] dst = positions.get(0);
				if (dst[0] == 0 && dst[1] == 0 && count > getNumColumns()) {
					dst[0] = positions.get(getNumColumns())[0];
					dst[1] = positions.get(1)[1];
				}
			} else {
				positions = null;
			}
			targetPositions = positions;
		}
		SwitchItem switchItem = (SwitchItem) adapter.getItem(position);
		// Returning false leaves the long press unconsumed. In NORMAL mode a movable item is
		// notified instead of dragged.
		if (!switchItem.isMovable()
				|| (switchItem.getType() == SwitchContainer.QUICK_SETTING && mode == GridMode.NORMAL)) {
			return false;
		}
		if (mode == GridMode.NORMAL) {
			switchItem.notifyChange();
		} else {
			startDrag(view);
		}
		return true;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Let the grid take its full content height instead of scrolling on its own.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
	
}
