/*
 * Callback for a change of drop target, given as a type code and the target.
 */
package com.zenlanor.cma.clauncher;

public interface DropTargetListener {

	public void onDropTargetChanged(int type, DropTarget dropTarget);
}
