/*
 * Delayed long-press check for a CmaWidgetHostView. rememberWindowAttach stores the view's attach
 * count. run calls performLongClick only if the view is still attached, focused, attached the same
 * number of times and not yet long-pressed. A successful long click sets hasPerformedLongPress.
 */
package com.zenlanor.cma.clauncher;

final class WindowAttachLongPressChecker implements Runnable {
	
	final CmaWidgetHostView view;


	WindowAttachLongPressChecker(CmaWidgetHostView cmaNexusAppWidgetHostView) {
		this.view = cmaNexusAppWidgetHostView;
	}

	private int windowAttachCount;

	public final void run() {
		if (view.getParent() != null && view.hasWindowFocus()
				&& windowAttachCount == view.getWindowAttachCount()
				&& !view.hasPerformedLongPress && view.performLongClick()) {
			view.hasPerformedLongPress = true;
		}
	}

	public final void rememberWindowAttach() {
		windowAttachCount = view.getWindowAttachCount();
	}

}
