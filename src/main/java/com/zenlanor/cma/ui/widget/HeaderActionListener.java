/*
 * Callbacks through which header buttons and tab changes reach the page on screen;
 * LeftButtonListener calls onBack, RightButtonListener onRightButtonClick.
 */
package com.zenlanor.cma.ui.widget;

import android.view.View;

/**
 * A tab page of {@link TabFragmentActivity} that reacts to the shared header: the left (back) and
 * right buttons, and the page becoming shown (onEnter) or left (onLeave).
 */
public interface HeaderActionListener {
	void onBack();

	void onRightButtonClick(View rightButton);

	void onEnter();

	void onLeave();
}
