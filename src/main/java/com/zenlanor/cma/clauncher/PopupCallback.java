/*
 * Supplies a PopupLayout with its content view, show and hide notices, and the bounds used to
 * judge touches.
 */
package com.zenlanor.cma.clauncher;

import android.graphics.Rect;
import android.view.View;

public interface PopupCallback {
    View createView();
    void onHide();
    void onShow();
    Rect getContentBounds();
    Rect getTargetBounds();
}
