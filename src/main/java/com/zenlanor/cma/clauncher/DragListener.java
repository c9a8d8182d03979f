/*
 * DragController calls onDragStart before isDragging turns true and onDragEnd once per ended or
 * cancelled drag.
 */
package com.zenlanor.cma.clauncher;

/**
 * Hears every drag start and end of a DragController.
 */
public interface DragListener {
    void onDragStart(DragSource source, Object info);

    void onDragEnd();
}
