/*
 * Runs one drag at a time. startDrag relies on motionDownX/Y from an earlier ACTION_DOWN seen by
 * onInterceptTouchEvent, because the grab offset is computed from them. Each move repositions the
 * DragView and hit-tests the drop targets from last added to first. It sends exit, enter and over
 * calls as the target under the finger changes. Lifting the finger runs drop, which tells the
 * target and then the source, and ends the drag unless deferDragEnd was called.
 */
package com.zenlanor.cma.clauncher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Runs a drag: a drag source starts it with startDrag, the drag layer feeds it the touch events,
 * and it tells the drop target under the finger that the drag entered, moved over, left or was
 * dropped on it.
 */
public class DragController {
    private final Launcher launcher;
    /**
     * Searched from the end, so where bounds overlap the target added last wins.
     */
    private final ArrayList<DropTarget> dropTargets = new ArrayList<DropTarget>();
    /**
     * Iterated over copies, so a listener may add listeners during a callback without breaking the
     * loop.
     */
    private final ArrayList<DragListener> listeners = new ArrayList<DragListener>();
    private DropTargetListener scrollListener;
    private DragObject dragObject;
    private boolean dragging;
    private boolean deferDragEnd;
    /**
     * The target that last got onDragEnter; it gets onDragExit when the finger leaves it or the
     * drag is cancelled.
     */
    private DropTarget lastDropTarget;
    /** Where the last touch went down, in drag-layer coordinates. */
    private int motionDownX;
    private int motionDownY;
    /**
     * Scratch array shared by startDrag, handleMoveEvent, drop and findDropTarget; every use
     * overwrites it, so values are read out at once.
     */
    private final int[] coordinates = new int[2];
    private final Rect hitRect = new Rect();

    public DragController(Launcher launcher) {
        this.launcher = launcher;
    }

    /**
     * Starts dragging bitmap, shown over view v and following the finger from where it went down.
     *
     * @param dragInfo the item dragged, handed to the drop targets
     */
    public void startDrag(View v, Bitmap bitmap, DragSource source, Object dragInfo) {
        // The bitmap is centred on v: v at (100, 200) sized 80x80 with a 96x96 bitmap gives left =
        // 100 + (80 - 96) / 2 = 92 and top = 192.
        DragLayer dragLayer = launcher.getDragLayer();
        int[] loc = coordinates;
        dragLayer.getLocationInDragLayer(v, loc);
        int left = loc[0] + (v.getWidth() - bitmap.getWidth()) / 2;
        int top = loc[1] + (v.getHeight() - bitmap.getHeight()) / 2;

        // Listeners hear the start before dragging is set, so isDragging is still false inside
        // onDragStart.
        for (DragListener listener : new ArrayList<DragListener>(listeners)) {
            listener.onDragStart(source, dragInfo);
        }
        dragging = true;
        deferDragEnd = false;
        lastDropTarget = null;
        dragObject = new DragObject();
        dragObject.dragSource = source;
        dragObject.dragInfo = dragInfo;
        // Grab point inside the bitmap: a finger down at (120, 230) with left 92 and top 192 gives
        // offsets 28 and 38.
        dragObject.xOffset = motionDownX - left;
        dragObject.yOffset = motionDownY - top;
        DragView dragView = new DragView(launcher, bitmap, dragObject.xOffset, dragObject.yOffset);
        dragObject.dragView = dragView;
        dragView.show(dragLayer, motionDownX, motionDownY);
        // Hit-tests at once, so the target under the finger is entered without waiting for the
        // first ACTION_MOVE.
        handleMoveEvent(motionDownX, motionDownY);
    }

    /** Draws view v into a new bitmap of its size. */
    public Bitmap getViewBitmap(View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Shifting by the scroll puts the part of v now on screen at the bitmap's top-left, not
        // its unscrolled origin.
        canvas.translate(-v.getScrollX(), -v.getScrollY());
        v.draw(canvas);
        return bitmap;
    }

    public boolean isDragging() {
        return dragging;
    }

    /** The drag in progress, or null. */
    public DragObject getCurrentDrag() {
        return dragging ? dragObject : null;
    }

    public void addDragListener(DragListener listener) {
        listeners.add(listener);
    }

    public void addDropTarget(DropTarget target) {
        dropTargets.add(target);
    }

    public void removeDropTarget(DropTarget target) {
        dropTargets.remove(target);
    }

    /** Told of the drop target under the finger (or null) with the finger's y on every move. */
    public void setScrollListener(DropTargetListener listener) {
        scrollListener = listener;
    }

    /** Keeps the drag open after the drop until endDrag is called, e.g. after an animation. */
    public void deferDragEnd() {
        deferDragEnd = true;
    }

    public void cancelDrag() {
        // dragComplete is set before onDragExit so the target can tell a cancel from the finger
        // moving off; the source gets a null target and false.
        if (dragging) {
            dragObject.cancelled = true;
            dragObject.dragComplete = true;
            if (lastDropTarget != null) {
                lastDropTarget.onDragExit(dragObject);
            }
            dragObject.dragSource.onDropCompleted(null, dragObject, false);
        }
        endDrag();
    }

    public void endDrag() {
        if (!dragging) {
            return;
        }
        dragging = false;
        deferDragEnd = false;
        lastDropTarget = null;
        for (DragListener listener : new ArrayList<DragListener>(listeners)) {
            listener.onDragEnd();
        }
        // A drag view that DragLayer.animateView is flying stays; that animation takes it off the
        // layer when it ends.
        if (!dragObject.dragView.animating) {
            dragObject.dragView.remove();
        }
    }

    /** From the drag layer: takes the touch stream while a drag runs. */
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stored even when no drag runs, because a later startDrag reads it.
                motionDownX = x;
                motionDownY = y;
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    drop(x, y);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelDrag();
                break;
        }
        // True once a drag runs, so the drag layer sends the rest of the gesture to onTouchEvent.
        return dragging;
    }

    /** From the drag layer: moves the drag view and drops it where the finger lifts. */
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return false;
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                motionDownX = x;
                motionDownY = y;
                handleMoveEvent(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                handleMoveEvent(x, y);
                break;
            case MotionEvent.ACTION_UP:
                // The final move updates the view, coordinates and hovered target to the lift
                // point before drop.
                handleMoveEvent(x, y);
                drop(x, y);
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelDrag();
                break;
        }
        return true;
    }

    /**
     * Exit and enter go out only when the target changes, over on every call; the scroll listener
     * gets the raw drag-layer y.
     */
    private void handleMoveEvent(int x, int y) {
        dragObject.dragView.move(x, y);
        dragObject.touchX = x;
        dragObject.touchY = y;
        DropTarget target = findDropTarget(x, y, coordinates);
        dragObject.x = coordinates[0];
        dragObject.y = coordinates[1];
        if (target != lastDropTarget) {
            if (lastDropTarget != null) {
                lastDropTarget.onDragExit(dragObject);
            }
            if (target != null) {
                target.onDragEnter(dragObject);
            }
        }
        if (target != null) {
            target.onDragOver(dragObject);
        }
        lastDropTarget = target;
        if (scrollListener != null) {
            scrollListener.onDropTargetChanged(y, target);
        }
    }

    /**
     * dragComplete is set before the target's onDragExit so it can tell a drop from a leave; a
     * miss or refusal still reaches the source with accepted false.
     */
    private void drop(int x, int y) {
        DropTarget target = findDropTarget(x, y, coordinates);
        dragObject.x = coordinates[0];
        dragObject.y = coordinates[1];
        dragObject.touchX = x;
        dragObject.touchY = y;
        dragObject.dragComplete = true;
        boolean accepted = false;
        if (target != null) {
            target.onDragExit(dragObject);
            if (target.acceptsDrop(dragObject)) {
                target.onDrop(dragObject);
                accepted = true;
            }
        }
        dragObject.dropSucceeded = accepted;
        dragObject.dragSource.onDropCompleted((View) target, dragObject, accepted);
        // After deferDragEnd, dragging stays true and the drag view stays until endDrag is called.
        if (!deferDragEnd) {
            endDrag();
        }
    }

    /**
     * The last added enabled drop target whose bounds hold (x, y); dropCoordinates gets the point
     * relative to it (or x, y themselves when there is none).
     */
    private DropTarget findDropTarget(int x, int y, int[] dropCoordinates) {
        Rect r = hitRect;
        for (int i = dropTargets.size() - 1; i >= 0; i--) {
            DropTarget target = dropTargets.get(i);
            if (!target.isDropEnabled()) {
                continue;
            }
            target.getHitRect(r);
            target.getLocationInDragLayer(dropCoordinates);
            // The hit rect is taken in the frame of getLeft/getTop and moved to the drag layer:
            // left 10, top 20, 100x50 gives (10, 20, 110, 70); placed at (30, 70) it shifts by
            // (20, 50) to (30, 70, 130, 120).
            r.offset(dropCoordinates[0] - target.getLeft(), dropCoordinates[1] - target.getTop());
            // Rect.contains excludes the right and bottom edges; a touch at (50, 90) hits and
            // gives target-relative (20, 20).
            if (r.contains(x, y)) {
                dropCoordinates[0] = x - dropCoordinates[0];
                dropCoordinates[1] = y - dropCoordinates[1];
                return target;
            }
        }
        dropCoordinates[0] = x;
        dropCoordinates[1] = y;
        return null;
    }
}
