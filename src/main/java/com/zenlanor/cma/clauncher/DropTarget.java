package com.zenlanor.cma.clauncher;

import android.graphics.Rect;

/**
 * Interface defining an object that can receive a drag.
 * 定义一个接收拖拽的接口
 */
public interface DropTarget {
    /*
     * Handle an object being dropped on the DropTarget
     * 处理物体被拖拽到DropTarget
     */
    void onDrop(DragObject dragObject);

    void onDragEnter(DragObject dragObject);

    void onDragOver(DragObject dragObject);

    void onDragExit(DragObject dragObject);

    boolean acceptsDrop(DragObject dragObject);

    /**
     * Writes the bounds into the caller's outRect rather than returning a new Rect.
     */
    void getHitRect(Rect outRect);

    /**
     * Writes the position into the caller's loc array.
     */
    void getLocationInDragLayer(int[] loc);

    int getLeft();

    int getTop();

    boolean isDropEnabled();
}
