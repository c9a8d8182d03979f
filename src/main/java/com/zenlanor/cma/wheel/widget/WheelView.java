/*
 * Turns the reel by rebinding fixed children rather than making new ones: initItems builds one
 * child per item, and each spin frame advances currentItem and rebinds child i to item
 * currentItem+i. spin starts a self-reposting Runnable on the view's queue, and the deadline or
 * stopSpinning ends it. setAdapter and initItems must come first, since step and invalidateItems
 * read the adapter.
 */
package com.zenlanor.cma.wheel.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zenlanor.cma.wheel.widget.adapter.WheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One reel of the wheel wallpaper widget, written from its callers in wheelwidget: it shows the
 * adapter's items one above the other and, while spinning, turns them on by one item every
 * frame until the spin time is over or stopSpinning is called.
 */
public class WheelView extends LinearLayout {
	/**
	 * Delay between steps: at 50 ms the reel moves 20 items per second.
	 */
	private static final int FRAME_MS = 50;

	private WheelAdapter adapter;
	private final List<WheelStateCallback> stateCallbacks = new ArrayList<WheelStateCallback>();
	private final List<WheelScrollCallback> scrollCallbacks = new ArrayList<WheelScrollCallback>();
	private int currentItem;
	private boolean spinning;
	/**
	 * Uptime deadline in ms; spin sets it and step compares against it.
	 */
	private long spinEnd;

	/**
	 * Runs on the UI thread once per frame; the spinning check lets a step already dequeued exit
	 * after stopSpinning.
	 */
	private final Runnable step = new Runnable() {
		public void run() {
			if (!spinning) {
				return;
			}
			// Checked before advancing, so the frame that reaches the deadline moves nothing.
			if (SystemClock.uptimeMillis() >= spinEnd) {
				stopSpinning();
				return;
			}
			// Wraps around: with 5 items, item 4 is followed by 0.
			currentItem = (currentItem + 1) % adapter.getCount();
			invalidateItems();
			postDelayed(this, FRAME_MS);
		}
	};

	public WheelView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
	}

	/** Builds one child view per adapter item. */
	public void initItems() {
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			addView(adapter.getView(i, null));
		}
	}

	public void addStateCallback(WheelStateCallback callback) {
		stateCallbacks.add(callback);
	}

	public void addScrollCallback(WheelScrollCallback callback) {
		scrollCallbacks.add(callback);
	}

	/** Rebinds the children to the items from the current one on. */
	public void invalidateItems() {
		for (int i = 0; i < getChildCount(); i++) {
			// With 5 items and currentItem 3, children 0, 1 and 2 show items 3, 4 and 0.
			adapter.getView((currentItem + i) % adapter.getCount(), getChildAt(i));
		}
		for (WheelStateCallback callback : stateCallbacks) {
			callback.onStateChanged();
		}
		invalidate();
	}

	/** Spins for the given time; a spin already running is extended. */
	public void spin(int timeMs) {
		spinEnd = SystemClock.uptimeMillis() + timeMs;
		// A spin during a spin only moves spinEnd: no second start callback and no second step
		// chain, which would double the speed.
		if (!spinning) {
			spinning = true;
			for (WheelScrollCallback callback : scrollCallbacks) {
				callback.onScrollStarted();
			}
			post(step);
		}
	}

	public void stopSpinning() {
		if (!spinning) {
			return;
		}
		spinning = false;
		// Drops the queued step so no frame follows the finish callbacks.
		removeCallbacks(step);
		for (WheelScrollCallback callback : scrollCallbacks) {
			callback.onScrollFinished();
		}
	}
}
