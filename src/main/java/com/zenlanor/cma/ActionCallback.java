/*
 * Single-method callback that GridItem.fireCallback invokes when an item's action runs.
 */
package com.zenlanor.cma;

public abstract interface ActionCallback {
	public abstract void onAction();
}
