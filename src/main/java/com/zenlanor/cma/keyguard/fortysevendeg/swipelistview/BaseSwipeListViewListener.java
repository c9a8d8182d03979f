package com.zenlanor.cma.keyguard.fortysevendeg.swipelistview;

/**
 * Callbacks of SwipeListView: a row starts to move sideways, rows were swiped off.
 * (Written from its callers in place of the 47deg android-swipelistview library this package
 * held.)
 */
public abstract class BaseSwipeListViewListener {

	/** A row starts moving sideways; right is true when it moves to the right. */
	public void onStartOpen(int position, int action, boolean right) {
	}

	/** Rows swiped off the list, highest position first. */
	public void onDismiss(int[] reverseSortedPositions) {
	}
}
