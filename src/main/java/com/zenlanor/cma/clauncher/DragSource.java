package com.zenlanor.cma.clauncher;

import android.view.View;

/**
 * Where a drag starts. It hears how the drag ended.
 */
public interface DragSource {
    /**
     * @param target the drop target that took the drop, or null
     * @param success whether the drop was accepted
     */
    void onDropCompleted(View target, DragObject dragObject, boolean success);
}
