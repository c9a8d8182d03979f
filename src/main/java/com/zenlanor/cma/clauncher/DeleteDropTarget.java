/*
 * Provides a drop zone that removes whatever is dragged onto it. onDragStart sorts the dragged
 * item into uninstall, delete, dissolve or plain delete mode through the uninstallOnly, deleteOnly
 * and dissolving flags, and sets the label to match. onDragOver and onDragExit switch the hover
 * look on and off through the cross-fade drawable and the label colour. onDrop copies the mode
 * onto the DragObject, then either runs DeleteCleanupRunnable at once or shrinks the dragged view
 * into the icon before running it. The static deleteDroppedItem does the actual removal for each
 * source and item type. onFinishInflate must run before any drag, because it builds
 * transitionDrawable and hoverAnimator.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.zenlanor.cma.data.ConfigStore;

public class DeleteDropTarget extends LayoutDropTarget {
    /**
     * True while the drawable and label show the hover look; onDragOver uses it so the transition
     * starts only once per hover.
     */
    boolean hoverActive;
    private int hoverTint;
    /**
     * The label's original colours, captured in onFinishInflate and restored when the hover look
     * is cleared.
     */
    ColorStateList textColor;
    TransitionDrawable transitionDrawable;
    private com.nineoldandroids.animation.ObjectAnimator hoverAnimator;

    /**
     * Set in onDragStart when a folder from the apps view is dragged; onDrop turns it into
     * deleteOnDrop plus dissolveOnDrop.
     */
    private boolean dissolving;

    private TransitionDrawable crossFadeDrawable;
    /**
     * uninstallOnly and deleteOnly are mutually exclusive and are set only for an AppInfo that
     * canDeleteItem accepts; onDragStart and resetToDeleteLabel clear both.
     */
    boolean uninstallOnly;
    boolean deleteOnly;

    public DeleteDropTarget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private static boolean isFromWorkspaceOrFolder(DragObject d) {
        return d.dragSource instanceof Workspace || d.dragSource instanceof Folder;
    }

    public DeleteDropTarget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A placeholder tint; onFinishInflate replaces it with the resource colour.
        hoverTint = 0xFFFF0000;
        hoverActive = false;
    }

    /**
     * Clears only the hover flag and leaves the drawable and label colour as they are.
     */
    static void resetHoverState(DeleteDropTarget target) {
        target.hoverActive = false;
    }

    /**
     * Branches are tried in order, so the first match wins: uninstall an app, delete a shortcut or
     * tool item, remove a workspace folder, remove an app widget, or refill a folder dragged from
     * the apps view. An item that matches no branch is left alone.
     */
    static void deleteDroppedItem(DeleteDropTarget target, DragObject d) {
        ItemInfo item = (ItemInfo) d.dragInfo;
        // A cancelled drag of an uninstallable app skips the uninstall and falls through to the
        // later type checks.
        if (canDeleteItem(d.dragSource, item) && !d.cancelled) {
            target.launcher.uninstallApp((AppInfo) item);
        } else if (isFromWorkspaceOrFolder(d) && d.dragInfo instanceof ShortcutInfo
                || d.dragSource instanceof Workspace && d.dragInfo instanceof ContentItemInfo) {
            // The && binds tighter than ||. This covers a shortcut from the workspace or a folder,
            // or any ContentItemInfo (tool widget) dragged from the workspace.
            LauncherModel.deleteItem(target.launcher, item);
        } else if (d.dragSource instanceof Workspace && d.dragInfo instanceof FolderInfo) {
            FolderInfo folderInfo = (FolderInfo) item;
            // The folder is dropped from the launcher's folder table before its database row is
            // deleted.
            Launcher.removeFolder(folderInfo);
            LauncherModel.deleteItem(target.launcher, folderInfo);
        } else if (isFromWorkspaceOrFolder(d) && d.dragInfo instanceof LauncherAppWidgetInfo) {
            // The widget view and its model entry are removed first; the host-side id is then
            // released on a separate thread, and only when a host exists.
            target.launcher.removeAppWidget((LauncherAppWidgetInfo) item);
            LauncherModel.deleteItem(target.launcher, item);
            final LauncherAppWidgetInfo widgetInfo = (LauncherAppWidgetInfo) item;
            final LauncherAppWidgetHost appWidgetHost = target.launcher.getAppWidgetHost();
            if (appWidgetHost != null) {
                new WidgetDeleteThread(target, "deleteAppWidgetId", appWidgetHost, widgetInfo).start();
            }
        } else if (d.dragSource instanceof AppsCustomizePagedView && d.dragInfo instanceof FolderInfo) {
            ((AppsCustomizePagedView) d.dragSource).populateFolder((FolderInfo) d.dragInfo);
        }
    }

    /**
     * True only for an AppInfo whose source is the apps view or a folder; workspace items never
     * qualify, so they never take the uninstall path.
     */
    static boolean canDeleteItem(DragSource source, Object info) {
        if ((source instanceof AppsCustomizePagedView || source instanceof Folder) && (info instanceof AppInfo)) {
            return true;
        }
        return false;
    }

    /**
     * Only has an effect in deleteOnly mode, where it shows the icon and plays the 700 ms bounce
     * that scales it from 1.9 down to 1.0.
     */
    public final void showDeleteAnimation() {
        if (deleteOnly) {
            iconView.setVisibility(View.VISIBLE);
            hoverAnimator.start();
        }
    }

    @Override
    public final void onDragStart(DragSource source, Object info) {
        // Items that ConfigStore marks as all-apps entries return here, so none of the mode flags,
        // label or dragActive are touched for them.
        if (ConfigStore.isAllAppItem(info)) {
            return;
        }
        uninstallOnly = false;
        deleteOnly = false;
        dissolving = false;
        if (canDeleteItem(source, info)) {
            final AppInfo item = (AppInfo) info;
            // The lowest bit of item.flags picks the mode: set gives uninstallOnly, clear gives
            // deleteOnly.
            if ((item.flags & 1) != 0) {
                uninstallOnly = true;
            } else {
                deleteOnly = true;
            }
            // Drops the label's shadow for app drags only.
            labelView.setShadowLayer(0f, 0f, 0f, 0);
        }
        iconView.setVisibility(View.GONE);
        // A folder dragged from the apps view gets the dissolve label instead of the plain delete
        // label.
        if (!deleteOnly && source instanceof AppsCustomizePagedView && (info instanceof FolderInfo)) {
            dissolving = true;
        }
        if (uninstallOnly || deleteOnly) {
            labelView.setText(R.string.delete_target_uninstall_label);
        } else if (dissolving) {
            labelView.setText(R.string.delete_target_dissolve_label);
        } else {
            labelView.setText(R.string.delete_target_label);
        }
        dragActive = true;
        hoverActive = false;
        // Resets to the first drawable layer, so each drag starts with the normal icon even if the
        // last one ended while hovering.
        transitionDrawable.resetTransition();
        labelView.setTextColor(textColor);
    }

    public final void cancelDeleteAnimation() {
        if (deleteOnly) {
            hoverAnimator.cancel();
        }
    }

    @Override
    public final void onDrop(DragObject d) {
        // uninstallOnly sets deleteOnDrop to true and deleteOnly sets it to false; in any other
        // mode the value is left as it is unless dissolving sets it below.
        if (uninstallOnly || deleteOnly) {
            if (uninstallOnly) {
                d.deleteOnDrop = true;
            } else {
                d.deleteOnDrop = false;
            }
        }
        if (dissolving) {
            d.deleteOnDrop = true;
            d.dissolveOnDrop = true;
        }
        final DragLayer dragLayer = launcher.getDragLayer();
        final Rect from = new Rect();
        final Rect to = new Rect();
        dragLayer.getViewRect(d.dragView, from);
        // The delete target itself has a drawable that may be
        // intrinsically smaller than
        // the area we want to shrink the dragged view to. We take that into
        // account here.
        dragLayer.getViewRect(imageView, to);
        // The target rectangle is reduced to the drawable's intrinsic width, starting after the
        // padding, so the view shrinks onto the icon rather than onto the whole image view.
        final int toWidth = transitionDrawable.getIntrinsicWidth();
        final int toHeight = transitionDrawable.getIntrinsicHeight();
        to.set(to.left + getPaddingLeft(), to.top + getPaddingTop(), to.left + getPaddingLeft() + toWidth, to.bottom);
        // Shifts the rectangle back by half the size difference so the dragged view's centre lands
        // on the icon, e.g. a 120 px wide view over a 48 px icon moves left by (120-48)/2 = 36 px.
        to.offset(-(d.dragView.getMeasuredWidth() - toWidth) / 2, -(d.dragView.getMeasuredHeight() - toHeight) / 2);
        // Drag end is deferred so it waits for the cleanup runnable instead of running before the
        // animation ends.
        dragController.deferDragEnd();
        Runnable onAnimationEndRunnable = new DeleteCleanupRunnable(this, d);
        if (deleteOnly) {
            // deleteOnly skips the shrink animation and runs the cleanup on this call stack.
            onAnimationEndRunnable.run();
        } else {
            // Scales to 0.1 in both axes over 250 ms, with separate decelerate curves for motion
            // and scale.
            dragLayer.animateView(d.dragView, from, to, 0.1F, 0.1F, 250, new DecelerateInterpolator(2), new DecelerateInterpolator(1.5f), onAnimationEndRunnable, false);
        }
    }

    /**
     * Forces plain delete mode with the hover look already on, clearing every mode flag and hiding
     * the icon.
     */
    public final void resetToDeleteLabel() {
        labelView.setText(R.string.delete_target_label);
        hoverActive = true;
        labelView.setTextColor(0xFFFF0000);
        transitionDrawable.startTransition(hoverDuration);
        iconView.setVisibility(View.GONE);
        uninstallOnly = false;
        deleteOnly = false;
        dissolving = false;
    }

    @Override
    public final void onDragOver(DragObject d) {
        super.onDragOver(d);
        // In deleteOnly mode the label and drawable keep their normal look while an item is held
        // over the target.
        if (!deleteOnly && !hoverActive) {
            hoverActive = true;
            labelView.setTextColor(0xFFFF0000);
            transitionDrawable.startTransition(hoverDuration);
        }
        Folder openFolder = launcher.getWorkspaceView().getOpenFolder();
        if (openFolder != null) {
            // Stops the open folder's drag timer so its pending drag action does not fire while
            // the item is over this target.
            openFolder.cancelDragTimer();
        }
    }

    @Override
    public final void onDragEnd() {
        super.onDragEnd();
        dragActive = false;
    }

    @Override
    public final void onDragExit(DragObject d) {
        super.onDragExit(d);
        // After a successful drop the hover look is kept, so the exit animation does not flash
        // back to normal.
        if (!d.dropSucceeded) {
            Folder openFolder = launcher.getWorkspaceView().getOpenFolder();
            if (openFolder != null) {
                openFolder.onDragExit(d);
            }
            hoverActive = false;
            transitionDrawable.resetTransition();
            labelView.setTextColor(textColor);
        }
    }

    @Override
    public final boolean acceptsDrop(DragObject d) {
        // Every drop is accepted; deleteDroppedItem decides later whether anything is actually
        // removed.
        return true;
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        textColor = labelView.getTextColors();
        Resources r = getResources();
        hoverTint = r.getColor(R.color.delete_target_hover_tint);
        // SRC_ATOP tints only the opaque pixels of whatever hoverPaint draws.
        hoverPaint.setColorFilter(new PorterDuffColorFilter(hoverTint, PorterDuff.Mode.SRC_ATOP));

        Drawable d[] = {r.getDrawable(R.drawable.ic_launcher_clear_normal_holo),
                r.getDrawable(R.drawable.ic_launcher_clear_active_holo)};

        crossFadeDrawable = new TransitionDrawable(d);
        // Cross-fading fades out the first layer while the second fades in, instead of drawing the
        // second layer over the first.
        crossFadeDrawable.setCrossFadeEnabled(true);

        transitionDrawable = crossFadeDrawable;
        imageView.setImageDrawable(transitionDrawable);

        com.nineoldandroids.animation.PropertyValuesHolder pvhSX = com.nineoldandroids.animation.PropertyValuesHolder.ofFloat("scaleX", new float[]{1.9f, 1.0f});
        com.nineoldandroids.animation.PropertyValuesHolder pvhSY = com.nineoldandroids.animation.PropertyValuesHolder.ofFloat("scaleY", new float[]{1.9f, 1.0f});
        hoverAnimator = com.nineoldandroids.animation.ObjectAnimator.ofPropertyValuesHolder(iconView, new com.nineoldandroids.animation.PropertyValuesHolder[]{pvhSX, pvhSY});
        hoverAnimator.setDuration(700);
        hoverAnimator.setInterpolator(new BounceInterpolator());
    }
}
