/*
 * FrameLayout overlay placed in the Launcher's drag layer to host a view from a PopupCallback.
 * show adds the callback's view, attaches itself and fades in. dismiss fades out, or removes at
 * once, and then release drops the animations and callback and marks the popup destroyed, so each
 * instance is single-use. show and dismiss are ignored while animating is set. The constructor
 * casts its context to Launcher.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

public final class PopupLayout extends FrameLayout {
    Launcher launcher;
    PopupCallback callback;
    /**
     * Set while a fade runs; the show and hide listeners clear it when their animation ends.
     */
    boolean animating;
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;
    /**
     * Set only by release; once true, show and dismiss return immediately.
     */
    boolean destroyed;

    public PopupLayout(Context context, PopupCallback callback) {
        super(context);
        launcher = (Launcher) context;
        this.callback = callback;
        fadeInAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
        fadeInAnimation.setDuration(250);
        fadeOutAnimation.setDuration(250);
    }

    /**
     * With animation, removal waits for PopupHideListener. Without it, onHide runs first, then the
     * popup is removed and released here.
     */
    public final void dismiss(boolean withAnimation) {
    	if (animating || destroyed) {
    		return;
    	}
    	
        if (withAnimation) {
            animating = true;
            fadeOutAnimation.setAnimationListener(new PopupHideListener(this));
            startAnimation(fadeOutAnimation);
        } else {
            if (this.callback != null) {
                this.callback.onHide();
            }
            
            removeAllViews();
            this.launcher.getDragLayer().removeView(this);
            release();
        }
    }

    /**
     * Reacts only to ACTION_DOWN (0). A touch inside the content bounds is not consumed. Outside
     * them, the popup is dismissed when there are no target bounds or the touch hits the target
     * bounds. When both bounds exist and the touch misses both, it is consumed without dismissing.
     * For example, content (0,0,100,100) and target (200,200,300,300): a touch at (250,250)
     * dismisses, and one at (150,150) is only consumed.
     */
    public final boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        if (event.getAction() == 0) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            if (this.callback != null) {
            	Rect  targetRect = this.callback.getContentBounds();
                if (targetRect == null || !targetRect.contains(x, y)) {
                	Rect  autoHelper = this.callback.getTargetBounds();
                    if (autoHelper == null && targetRect != null && !targetRect.contains(x, y)) {
                        this.launcher.dismissPopup(true);
                        result = true;
                    } else if (autoHelper != null && autoHelper.contains(x, y)) {
                        this.launcher.dismissPopup(true);
                        result = true;
                    } else if (!(autoHelper == null || targetRect == null || targetRect.contains(x, y) || autoHelper.contains(x, y))) {
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    /**
     * The popup joins the drag layer even if createView returns null; animating stays set until
     * PopupShowListener clears it.
     */
    public final void show() {
    	if (animating || destroyed) {
    		return;
    	}
    	
    	DragLayer  dragLayer = this.launcher.getDragLayer();
        if (this.callback != null) {
        	View  popupView = this.callback.createView();
            if (popupView != null) {
                addView(popupView);
            }
        }
        dragLayer.addView(this);
        animating = true;
        fadeInAnimation.setAnimationListener(new PopupShowListener(this));
        startAnimation(fadeInAnimation);
    }

    /**
     * Drops the callback and animations and marks the popup destroyed, so later show or dismiss
     * calls do nothing.
     */
    final void release() {
        this.fadeOutAnimation = null;
        this.fadeInAnimation = null;
        this.callback = null;
        this.destroyed = true;
    }
}
