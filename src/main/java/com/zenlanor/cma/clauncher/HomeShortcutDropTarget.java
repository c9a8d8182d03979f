/*
 * Drop target that appears during a drag so an item can be dropped onto the home screen.
 * setLauncher registers it as a drag listener. When a drag qualifies, it shows itself and joins
 * the drag controller's drop targets. It swaps its icon and label color while an item hovers over
 * it, and it unregisters when the drag ends. setLauncher must run before any drag, since
 * onDragStart reads the launcher.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.View;

public class HomeShortcutDropTarget extends LayoutDropTarget {
    private int hoverTint = Color.BLUE;
    /**
     * Posted 800 ms after each drag-over and removed on drag exit or hide.
     */
    private Runnable hoverResetTask = new ShortcutDropRunnable(this);
    DragObject dragObject;

    public HomeShortcutDropTarget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeShortcutDropTarget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void setLauncher(Launcher launcher, DragController dragController) {
        dragController.addDragListener(this);
        this.launcher = launcher;
    }

    @Override
    public final void onDragStart(DragSource source, Object dragInfo) {
        // A drag qualifies if it starts while the apps view is showing and the item is not a
        // FolderInfo, or if it comes out of a Folder. For example, a FolderInfo dragged from the
        // apps view is rejected unless its source is a Folder.
        boolean valid = false;
        if (launcher.isAppsCustomizeShowing() && !(dragInfo instanceof FolderInfo)) {
            valid = true;
        }
        if (source instanceof Folder) {
            valid = true;
        }
        if (valid) {
            dragActive = true;
            setVisibility(View.VISIBLE);

            labelView.setTextColor(Color.WHITE);
            iconView.setImageResource(R.drawable.ic_launcher_to_home_normal);

            launcher.getDragController().addDropTarget(this);
        }
    }

    public final void hideTarget(boolean animate) {
        if (dragActive) {
            if (animate) {
                setVisibility(View.GONE);
            }
            // onDragEnd passes false, so the view keeps its visibility but leaves the drop targets
            // and drops any pending hover reset.
            launcher.getDragController().removeDropTarget(this);
            removeCallbacks(hoverResetTask);
        }
    }

    @Override
    public final void onDragOver(DragObject dropObject) {
        super.onDragOver(dropObject);
        iconView.setImageResource(R.drawable.ic_launcher_to_home_active);
        labelView.setTextColor(getResources()
                .getColor(R.color.homeshortcut_text_color_entered));

        dragObject = dropObject;
        postDelayed(hoverResetTask, 800);
    }

    @Override
    public final void onDragEnd() {
        hideTarget(false);

    }

    @Override
    public final void onDrop(DragObject dropObject) {
        super.onDrop(dropObject);
    }

    @Override
    public final void onDragExit(DragObject dragObject) {
        super.onDragExit(dragObject);
        labelView.setTextColor(Color.WHITE);
        iconView.setImageResource(R.drawable.ic_launcher_to_home_normal);
        this.dragObject = null;
        removeCallbacks(hoverResetTask);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        hoverTint = getResources().getColor(R.color.info_target_hover_tint);
        // SRC_ATOP paints the hover tint only over pixels already drawn.
        hoverPaint.setColorFilter(new PorterDuffColorFilter(hoverTint, PorterDuff.Mode.SRC_ATOP));
        labelView.setText(R.string.drag_to_home_screen);

        labelView.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Going GONE also stops any animation running on this view.
        if (visibility == View.GONE) {
            this.clearAnimation();
        }
    }
}
