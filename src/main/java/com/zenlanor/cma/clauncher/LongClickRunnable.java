/*
 * Performs a delayed long-click on a CmaWidgetHostView. saveAttachCount must run when the press
 * begins, and run then calls performLongClick only if the view is still attached, focused, not yet
 * long-pressed and not reattached since. hasPerformedLongPress is set only when the click is
 * handled.
 */
package com.zenlanor.cma.clauncher;

final class LongClickRunnable implements Runnable {

    private int attachCount;
    final CmaWidgetHostView view;

    LongClickRunnable(CmaWidgetHostView cmawidgethostview) {
        view = cmawidgethostview;
    }

    public final void saveAttachCount() {
        attachCount = view.getWindowAttachCount();
    }

    @Override
    public final void run() {
        // A changed window attach count means the view was detached and reattached after the press
        // began, so that press no longer applies.
        if ((view.getParent() != null) && view.hasWindowFocus() && (attachCount == view.getWindowAttachCount()) && !view.hasPerformedLongPress
                && view.performLongClick()) {
            view.hasPerformedLongPress = true;
        }
    }
}
