/*
 * Holds the views, launcher and drag controller that a drop target in the bar needs.
 * onFinishInflate binds the picture, icon and label, and setLauncher supplies the launcher and its
 * drag controller. On enter and exit, the drag view's paint is swapped to hoverPaint and back. The
 * base class accepts no drop and does nothing on drop. isDropEnabled reports dragActive, which no
 * code here sets.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A drop target of the drop target bar: a picture, an icon and a label. While the dragged item is
 * over it, the drag view is drawn with hoverPaint.
 */
public abstract class LayoutDropTarget extends FrameLayout implements DropTarget, DragListener {
    protected Launcher launcher;
    protected DragController dragController;
    protected DropTargetBar dropTargetBar;
    protected ImageView imageView;
    protected ImageView iconView;
    protected TextView labelView;
    protected final Paint hoverPaint = new Paint();
    protected int hoverDuration = 150;
    /** Whether this target takes drops in the drag that runs. */
    protected boolean dragActive;

    public LayoutDropTarget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Each id must be in the inflated layout. If one is absent, findViewById leaves that field
        // null.
        imageView = (ImageView) findViewById(R.id.drop_target_image);
        iconView = (ImageView) findViewById(R.id.drop_target_icon);
        labelView = (TextView) findViewById(R.id.drop_target_label);
    }

    public void setLauncher(Launcher launcher) {
        this.launcher = launcher;
        // The controller is read from the launcher at this point, so setLauncher must run before
        // dragController is used.
        this.dragController = launcher.getDragController();
    }

    public void setDropTargetBar(DropTargetBar dropTargetBar) {
        this.dropTargetBar = dropTargetBar;
    }

    @Override
    public void onDragEnd() {
    }

    @Override
    public void onDragEnter(DragObject dragObject) {
        // Paired with onDragExit, which sets the paint back to null so the drag view draws
        // normally again.
        dragObject.dragView.setPaint(hoverPaint);
    }

    @Override
    public void onDragOver(DragObject dragObject) {
    }

    @Override
    public void onDragExit(DragObject dragObject) {
        dragObject.dragView.setPaint(null);
    }

    @Override
    public void onDrop(DragObject dragObject) {
    }

    @Override
    public boolean acceptsDrop(DragObject dragObject) {
        // Rejects every drop unless a subclass overrides this.
        return false;
    }

    @Override
    public boolean isDropEnabled() {
        return dragActive;
    }

    @Override
    public void getLocationInDragLayer(int[] loc) {
        // Needs setLauncher to have run first. The result is relative to the drag layer.
        launcher.getDragLayer().getLocationInDragLayer(this, loc);
    }
}
