/*
 * Base for a grid entry that holds its view and context, plus an optional action callback and
 * change listener. The adapter records a fixed position for items that are not movable.
 */
package com.zenlanor.cma;

import android.content.Context;
import android.view.View;

/**
 * 图标实体类
 */
public abstract class GridItem {
	public View view;
	public Context context;
	private int position;
	private boolean movable;
	protected InstallCancelListener changeListener;
	protected ActionCallback callback;

	public GridItem(Context context) {
		this.context = context;

		this.movable = true;
		// -1 means no fixed position has been recorded. Movable items keep that value.
		this.position = -1;
	}

	public final View getView() {
		return this.view;
	}

	public final void setPosition(int position) {
		this.position = position;
	}

	public final void setCallback(ActionCallback callback) {
		this.callback = callback;
	}

	public final void setChangeListener(InstallCancelListener changeListener) {
		this.changeListener = changeListener;
	}

	/**
	 * Forwards to the listener's openSettings, and does nothing when no listener is set.
	 */
	public void notifyChange() {
		if (this.changeListener != null)
			this.changeListener.openSettings();
	}

	/**
	 * 添加到适配器时调用
	 */
	public void onAttached() {
	}

	public final boolean isMovable() {
		return this.movable;
	}

	public final void fireCallback() {
		// Does nothing when no callback is set.
		if (this.callback != null)
			this.callback.onAction();
	}

	public final int getPosition() {
		return this.position;
	}
}
