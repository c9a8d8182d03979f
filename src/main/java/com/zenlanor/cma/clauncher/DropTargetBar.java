/*
 * Shows and hides a bar holding a delete target and a home-shortcut target while something is
 * dragged. onFinishInflate looks up both targets inside dragTargetBar and builds two float
 * animators: 0 to 1 decelerating over 400 ms for showing, and 1 to 0 accelerating over 200 ms for
 * hiding. The listeners on those animators do the actual drawing work on the bar. attachToLauncher
 * must run after inflation so the bar and the delete target receive drag callbacks. Each show
 * cancels a running hide and each hide cancels a running show, and suppressNextHideRequest makes
 * the next drag end skip its hide once.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.zenlanor.cma.ValueAnimatorHolder;
import com.zenlanor.cma.data.ConfigStore;

/**
 * Bar with the delete and home drop targets. A drag start shows it through showAnimator and the
 * end of a drag hides it through hideAnimator, unless a hide was suppressed.
 */
public class DropTargetBar extends FrameLayout implements DragListener {
    /**
     * Cleared at the start of every drag.
     */
    boolean dragging;

    DeleteDropTarget deleteDropTarget;
    private HomeShortcutDropTarget mHomeDropTarget;
    View dragTargetBar;
    private ValueAnimatorHolder showAnimator;
    private ValueAnimatorHolder hideAnimator;
    /**
     * One-shot flag set by suppressNextHideRequest and cleared by the next onDragEnd, whether or
     * not that drag end would have hidden the bar.
     */
    private boolean mSuppressNextHide = false;

    /**
     * Pixel height read from R.dimen.qsb_bar_height in onFinishInflate.
     */
    int qsbBarHeight;
    Launcher launcher;

    public DropTargetBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropTargetBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Milliseconds for the show animator, applied in onFinishInflate; it is static so other code
     * can match the timing without an instance.
     */
    public static int getShowDuration() {
        return 400;
    }

    /**
     * Milliseconds for the hide animator, half the show time.
     */
    public static int getHideDuration() {
        return 200;
    }

    /**
     * GONE rather than INVISIBLE, so the home target also gives up its space in the bar;
     * mHomeDropTarget is null until onFinishInflate has run.
     */
    public final void hideHomeDropTarget() {
        mHomeDropTarget.setVisibility(View.GONE);
    }

    /**
     * Reads deleteDropTarget, so this must run after onFinishInflate has looked it up.
     */
    public final void attachToLauncher(Launcher launcher, DragController dragController) {
        // Registers the bar first and the delete target second, so both get drag start and drag
        // end from this controller.
        dragController.addDragListener(this);
        dragController.addDragListener(deleteDropTarget);
        this.deleteDropTarget.setLauncher(launcher);
        mHomeDropTarget.setLauncher(launcher, dragController);
        this.launcher = launcher;
    }

    @Override
    public final void onDragStart(DragSource dragSource, Object object) {
        dragging = false;

        // Drags of all-apps items and PendingAddItem leave the bar as it is. Any other drag
        // cancels a running hide before showing, so the two animators don't both drive the bar.
        if (ConfigStore.isAllAppItem(object) || object instanceof PendingAddItem) {

        } else {
            hideAnimator.cancel();
            showAnimator.start();
        }
    }

    /**
     * Needs attachToLauncher first, since launcher is null until then. The changed flags take
     * effect only after they are written back with setAttributes, which both branches do.
     */
    public final void setFullscreen(boolean fullscreen) {
        Window window = launcher.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        if (fullscreen) {
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.setAttributes(params);
        } else {
            params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.setAttributes(params);
        }
    }

    @Override
    public final void onDragEnd() {
        // Hides only when no suppression is pending and the bar is on screen. Otherwise the flag
        // is cleared, so one suppressNextHideRequest affects exactly one drag end.
        if (!mSuppressNextHide && dragTargetBar.isShown()) {
            showAnimator.cancel();
            hideAnimator.start();
        } else {
            mSuppressNextHide = false;
        }
    }

    public final DeleteDropTarget getDeleteDropTarget() {
        return deleteDropTarget;
    }

    public final HomeShortcutDropTarget getHomeDropTarget() {
        return mHomeDropTarget;
    }

    public final void suppressNextHideRequest() {
        mSuppressNextHide = true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The targets are looked up inside dragTargetBar, not directly in this frame.
        dragTargetBar = findViewById(R.id.drag_target_bar);
        deleteDropTarget = (DeleteDropTarget) dragTargetBar.findViewById(R.id.delete_target_text);
        mHomeDropTarget = (HomeShortcutDropTarget) dragTargetBar.findViewById(R.id.to_home_drop_target);
        qsbBarHeight = getResources().getDimensionPixelSize(R.dimen.qsb_bar_height);
        // Gives the delete target a back reference to this bar.
        deleteDropTarget.setDropTargetBar(this);
        int statusBarHeight = getResources().getDimensionPixelSize(R.dimen.status_bar_height);
        DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
        // Starting GONE means isShown is false, so onDragEnd does not hide until the bar has been
        // made visible again.
        dragTargetBar.setVisibility(View.GONE);
        showAnimator = ValueAnimatorHolder.ofFloat(0F, 1.0F);
        showAnimator.setInterpolator(decelerateInterpolator);
        showAnimator.setDuration(getShowDuration());
        showAnimator.addUpdateListener(new DropTargetBarShowUpdateListener(this));

        // Only the show listener gets the status bar height read above.
        showAnimator.addListener(new DropTargetBarShowListener(this, statusBarHeight));

        AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
        hideAnimator = ValueAnimatorHolder.ofFloat(1.0F, 0.0F);
        hideAnimator.setInterpolator(accelerateInterpolator);
        hideAnimator.setDuration(getHideDuration());
        hideAnimator.addUpdateListener(new DropTargetBarHideUpdateListener(this));

        hideAnimator.addListener(new DropTargetBarHideListener(this));
    }
}
