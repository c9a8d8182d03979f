/*
 * DragController fills this mutable record and passes it to every target and the source: startDrag
 * sets source, info, offsets and view, moves and the drop update coordinates, and drop or cancel
 * set the ending flags.
 */
package com.zenlanor.cma.clauncher;

/**
 * State of the drag in progress, handed to every drop target and to the drag source.
 */
public class DragObject {
    /** Touch point relative to the drop target under it (the drag layer when there is none). */
    public int x = -1;
    /**
     * x and y stay -1 only until the first move, which startDrag runs itself.
     */
    public int y = -1;
    /** Touch point relative to the top-left corner of the drag view. */
    public int xOffset = -1;
    public int yOffset = -1;
    /** Touch point in drag-layer coordinates. */
    public int touchX;
    public int touchY;
    /**
     * Set once by startDrag and unchanged for the rest of the drag.
     */
    public Object dragInfo;
    public DragSource dragSource;
    public DragView dragView;
    public Runnable postAnimationRunnable;
    /** Set when the drag is cancelled instead of dropped. */
    public boolean cancelled;
    /** Set once the finger is lifted (or the drag cancelled), before the last onDragExit. */
    public boolean dragComplete;
    /** Set when a drop target accepted the drop. */
    public boolean dropSucceeded;
    public boolean deleteOnDrop;
    public boolean dissolveOnDrop;
    public boolean flingToDelete;
    public boolean quickDrop;
    public boolean skipAnimation;
    public boolean external;
    public boolean outside;
}
