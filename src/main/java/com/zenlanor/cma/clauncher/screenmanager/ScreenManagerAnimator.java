/*
 * Runs the transitions between the home workspace and the 3x3 screen manager grid of page
 * thumbnails. enterScreenManager and exitScreenManager are the entry points: on Honeycomb and
 * later they animate, and on older versions they only swap visibility. On entry the grid's cells
 * scale and slide; on exit the workspace zooms out of the selected thumbnail. The static
 * isAnimating flag stays true from entry until the exit finishes, and the guarded paths check it
 * so that entering twice or exiting while hidden does nothing. ZoomTransitionListener and
 * ZoomAnimationListener reach into the package-private fields to clear this state when their
 * animations end.
 */
package com.zenlanor.cma.clauncher.screenmanager;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.ScaleAnimation;

import com.nineoldandroids.view.ViewHelper;
import com.zenlanor.cma.ValueAnimatorHolder;
import com.zenlanor.cma.animation.AnimationGroup;
import com.zenlanor.cma.animation.ScaleTranslateStep;
import com.zenlanor.cma.animation.TranslateStep;
import com.zenlanor.cma.clauncher.DragLayer;
import com.zenlanor.cma.clauncher.Hotseat;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.ScreenNumView;
import com.zenlanor.cma.clauncher.Workspace;
import com.zenlanor.cma.clauncher.util.SdkVersion;
import com.zenlanor.cma.util.EaseOutExpoInterpolator;

import java.util.ArrayList;

public final class ScreenManagerAnimator {

    /**
     * Set only at the end of the constructor; every guarded path returns early while it is false.
     */
    private volatile boolean initialized = false;

    /**
     * Static, so it is shared by all instances and written by ZoomAnimationListener. It is true
     * while the screen manager is entering or shown, and false once the workspace is back.
     */
    public static volatile boolean isAnimating = false;

    Hotseat hotseat;

    Workspace workspace;

    ScreenNumView screenNumView;

    private Launcher launcher;

    private DragLayer dragLayer;

    ScreenManagerWorkspace screenManagerWorkspace;

    public Bitmap snapshot = null;

    public ArrayList<ValueAnimatorHolder> pendingAnimations = new ArrayList<ValueAnimatorHolder>();

    /**
     * Duration in milliseconds of the exit zoom only; the entry group's duration is not set here.
     */
    private final int animDuration = 600;

    /**
     * True only while the exit zoom runs, so a second exit request during it is ignored.
     */
    boolean transitioning = false;

    /**
     * The running entry animation group. It is nulled by ZoomTransitionListener on a normal end,
     * or by animateZoomToWorkspace when it cancels the group.
     */
    AnimationGroup animatorSet;

    public ScreenManagerAnimator(Hotseat hotseat, Workspace workspace,
            ScreenNumView screenNumView, ScreenManagerWorkspace screenManagerWorkspace,
            Launcher launcher, DragLayer dragLayer) {
        this.hotseat = hotseat;
        this.workspace = workspace;
        this.screenNumView = screenNumView;
        this.screenManagerWorkspace = screenManagerWorkspace;
        // Registers this animator with the screen manager workspace before the other fields are
        // assigned.
        this.screenManagerWorkspace.setAnimator(this);
        this.launcher = launcher;
        this.dragLayer = dragLayer;
        initialized = true;
        // Resets the shared static flag, discarding any state left by an earlier instance.
        isAnimating = false;
    }

    /**
     * Builds and starts one group: the current cell scales up by the ratio of full view size to
     * cell size, and every other filled cell is translated away from it. Items map to cells row by
     * row in threes, so index 5 gives column 2, row 1.
     */
    final void buildCellAnimations(int currentItemIndex, View currentScreenView,
            ScreenManagerCellLayout cellLayout) {

        int childCount = cellLayout.getShortcutHost().getChildCount();
        // With no children nothing is built, and animatorSet keeps its previous value.
        if (childCount == 0) {
            return;
        }
        animatorSet = new AnimationGroup();
        animatorSet.setAnimationListener(new ZoomTransitionListener(this));
        animatorSet.setInterpolator(new EaseOutExpoInterpolator());
        final int width = currentScreenView.getMeasuredWidthAndState();
        final int height = currentScreenView.getMeasuredHeightAndState();
        final int col = currentItemIndex % 3;
        final int row = currentItemIndex / 3;
        final View currentCell = cellLayout.getChildAtCell(col, row);

        final int[] coords = new int[2];
        cellLayout.cellToPixel(col, row, coords);
        final int cellWidth = cellLayout.getCellWidth();
        final int cellHeight = cellLayout.getCellHeight();
        int cellx = coords[0], celly = coords[1];
        final float scaleX = (float)width / cellWidth, scaleY = (float)height / cellHeight;
        final int toY;
        // toY and toX are the extra distances neighbours must move to clear the view edges as the
        // current cell grows. Example: width 900, cells 300 wide at x 0/300/600 give toX 600 for
        // column 0, 300 for column 1 and 600 for column 2. Rows beyond 2 get 0.
        switch (row) {
            case 0:
                // 上
                toY = height - cellHeight - celly;
                break;
            case 1:
                // 中
                toY = (height - cellHeight) / 2;
                break;
            case 2:
                // 下
                toY = celly;
                break;
            default:
                toY = 0;
                break;
        }

        final int toX;
        switch (col) {
            case 0:
                // 左
                toX = width - cellWidth - cellx;
                break;
            case 1:
                // 中
                toX = (width - cellWidth) / 2;
                break;
            case 2:
                // 右
                toX = cellx;
                break;
            default:
                toX = 0;
                break;
        }

        // The step receives the scale factors, the negated cell origin and the cell size.
        final ScaleTranslateStep scaleTrnaslateStep = new ScaleTranslateStep(currentCell, scaleX,
                scaleY, -cellx, -celly, cellWidth, cellHeight);
        animatorSet.addStep(scaleTrnaslateStep);

        // Create animations for the other visible cells.
        for (int i = 0; i < childCount; ++i) {
            if (i == currentItemIndex) {
                continue;
            }

            final int r = i / 3, c = i % 3;
            final View cell = cellLayout.getChildAtCell(c, r);
            if (cell == null) {
                continue;
            }

            final int dx, dy;
            // Neighbours move a whole number of cells plus toX in the direction away from the
            // current column. Example: current column 0 with toX 600 moves the column-2 cell by
            // 2*300+600 = 1200, past a 900-wide edge.
            if (c == col) {
                dx = 0;
            } else if (c > col) {
                dx = (c - col) * cellWidth + toX;
            } else {
                dx = (c - col) * cellWidth - toX;
            }

            if (r == row) {
                dy = 0;
            } else if (r > row) {
                dy = (r - row) * cellHeight + toY;
            } else {
                dy = -toY + (r - row) * cellHeight;
            }

            final TranslateStep tstep = new TranslateStep(cell, dx, dy);
            animatorSet.addStep(tstep);
        }

        animatorSet.start();
    }

    /**
     * Pre-Honeycomb exit path, which restores the workspace at once.
     */
    private synchronized void hideScreenManager() {
        if (!initialized || !isAnimating) {
            return;
        }

        // The workspace page is switched to the selected thumbnail before the workspace is shown
        // again.
        workspace.setCurrentPage(screenManagerWorkspace.getCurrentIndex());
        hotseat.setVisibility(View.VISIBLE);
        screenNumView.setVisibility(View.VISIBLE);
        workspace.setVisibility(View.VISIBLE);
        ViewHelper.setAlpha(workspace, 1.0f);
        screenManagerWorkspace.clearAnimation();
        screenManagerWorkspace.setVisibility(View.GONE);
        // Reset happens after the screen manager is hidden, and isAnimating is cleared last.
        screenManagerWorkspace.reset();
        clearAllAnimations();
        isAnimating = false;
    }

    private synchronized void animateZoomToWorkspace() {
        // transitioning is cleared by ZoomAnimationListener.onAnimationEnd or by the fallback
        // branch below.
        if (!initialized || !isAnimating || transitioning) {
            return;
        }
        transitioning = true;

        // A still-running entry group is cancelled. Its listener's onCancel then makes onEnd skip
        // cleanup, so the field is nulled here.
        cancelPendingAnimations();
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }

        final int currentItemIndex = screenManagerWorkspace.getCurrentIndex();
        final View currentView = screenManagerWorkspace.content.getChildAtCell(currentItemIndex % 3,
                currentItemIndex / 3);
        // With no thumbnail at the selected index, the workspace is restored without animation and
        // both flags are cleared.
        if (currentView == null) {
            screenManagerWorkspace.setVisibility(View.GONE);
            hotseat.setVisibility(View.VISIBLE);
            workspace.setVisibility(View.VISIBLE);
            screenNumView.setVisibility(View.VISIBLE);
            screenManagerWorkspace.clearAnimation();
            screenManagerWorkspace.reset();
            isAnimating = false;
            transitioning = false;
            return;
        }
        final int[] coordinates = new int[2];
        currentView.getLocationInWindow(coordinates);
        final int scaledWidth = currentView.getMeasuredWidthAndState();
        final int scaledHeight = currentView.getMeasuredHeightAndState();
        final int unscaledHeight = workspace.getMeasuredHeight();
        final int unscaledWidth = workspace.getMeasuredWidth();

        // Starts at the thumbnail's size relative to the full workspace and grows to 1. The pivot
        // is the thumbnail's window position as a fraction of the workspace size minus the
        // thumbnail size. E.g. 300x500 at (600,0) over 900x1500 scales from 1/3, with pivot x at 1.
        final ScaleAnimation zoomInAnim = new ScaleAnimation((float)scaledWidth / unscaledWidth,
                1f,
                (float)scaledHeight / unscaledHeight,
                1f,
                ScaleAnimation.RELATIVE_TO_SELF,
                (float)coordinates[0] / (unscaledWidth - scaledWidth),
                ScaleAnimation.RELATIVE_TO_SELF,
                (float)coordinates[1] / (unscaledHeight - scaledHeight));

        zoomInAnim.setAnimationListener(new ZoomAnimationListener(this));
        zoomInAnim.setInterpolator(new EaseOutExpoInterpolator());
        zoomInAnim.setDuration(animDuration);

        // isAnimating stays true until ZoomAnimationListener sees the animation end.
        workspace.startAnimation(zoomInAnim);
    }

    /**
     * Pre-Honeycomb entry path; setting isAnimating here marks the screen manager as shown even
     * though nothing animates.
     */
    private synchronized void showScreenManagerImmediately() {
        if (!initialized || isAnimating) {
            return;
        }

        // An invalid current page only resets the grid; the workspace stays visible and
        // isAnimating stays false.
        if (!screenManagerWorkspace.isValidScreen(workspace.getCurrentPage())) {
            screenManagerWorkspace.reset();
            return;
        }

        screenManagerWorkspace.setVisibility(View.VISIBLE);
        hotseat.setVisibility(View.GONE);
        workspace.setVisibility(View.INVISIBLE);
        screenNumView.setVisibility(View.GONE);
        ViewHelper.setAlpha(workspace, 0.0f);
        clearAllAnimations();
        isAnimating = true;
    }

    private synchronized void animateZoomToScreenManager() {

        if (!initialized || isAnimating) {
            return;
        }
        // The flag is set before any work so a re-entrant call returns. It is cleared again if the
        // page turns out invalid.
        isAnimating = true;

        cancelPendingAnimations();

        if (!screenManagerWorkspace.isValidScreen(workspace.getCurrentPage())) {
            screenManagerWorkspace.reset();
            isAnimating = false;
            return;
        }

        // Keep local references to member variables.

        final View currentScreenView = screenManagerWorkspace;
        final ScreenManagerCellLayout cellLayout = screenManagerWorkspace.content;
        final int currentItemIndex = workspace.getCurrentPage();

        currentScreenView.setVisibility(View.VISIBLE);
        // View.setAlpha is used directly because this path runs only on Honeycomb and later.
        currentScreenView.setAlpha(1f);

        // A height of 0 means the grid has not been measured yet. Cell sizes would then be
        // unusable, so building is deferred to a global layout listener given the same arguments.
        if (currentScreenView.getMeasuredHeight() != 0) {
            buildCellAnimations(currentItemIndex, currentScreenView, cellLayout);
        } else {
            final ViewTreeObserver tvo = currentScreenView.getViewTreeObserver();
            tvo.addOnGlobalLayoutListener(new ScreenLayoutListener(this,
                    currentScreenView,
                    currentItemIndex,
                    cellLayout));

        }

        // The workspace and its companions are hidden after the animation is started or scheduled.
        screenNumView.setVisibility(View.GONE);
        hotseat.setVisibility(View.GONE);
        workspace.setVisibility(View.INVISIBLE);

    }

    /**
     * Each holder is cancelled and stripped of its update listeners before the list is emptied.
     */
    private void cancelPendingAnimations() {
        for (final ValueAnimatorHolder animator : pendingAnimations) {
            animator.cancel();
            animator.removeAllUpdateListeners();
        }
        pendingAnimations.clear();
    }

    /**
     * Clears view Animations only; ValueAnimatorHolders and animatorSet are untouched.
     */
    private void clearAllAnimations() {
        hotseat.clearAnimation();
        screenNumView.clearAnimation();
        workspace.clearAnimation();
        screenManagerWorkspace.clearAnimation();
    }

    public final synchronized void exitScreenManager() {
        // The page indicator is made visible before the path is chosen, so this happens even when
        // that path's guards return early.
        screenNumView.setVisibility(View.VISIBLE);
        if (SdkVersion.isHoneycombOrLater()) {
            animateZoomToWorkspace();
        } else {
            hideScreenManager();
        }
    }

    /**
     * Snaps straight back to the workspace without animation, restoring full alpha on all three
     * views. The screen manager is hidden at alpha 0.
     */
    public final synchronized void resetScreens() {
        if (!initialized || !isAnimating) {
            return;
        }

        cancelPendingAnimations();

        ViewHelper.setAlpha(hotseat, 1.0f);
        hotseat.setVisibility(View.VISIBLE);

        ViewHelper.setAlpha(screenNumView, 1.0f);
        screenNumView.setVisibility(View.VISIBLE);

        ViewHelper.setAlpha(workspace, 1.0f);
        workspace.setVisibility(View.VISIBLE);

        screenManagerWorkspace.reset();
        ViewHelper.setAlpha(screenManagerWorkspace, 0.0f);
        screenManagerWorkspace.setVisibility(View.GONE);

        clearAllAnimations();

        isAnimating = false;
    }

    /**
     * On Honeycomb and later the grid animates in; on earlier versions it is shown at once.
     */
    public final synchronized void enterScreenManager() {
        if (SdkVersion.isHoneycombOrLater()) {
            animateZoomToScreenManager();
        } else {
            showScreenManagerImmediately();

        }

    }
}
