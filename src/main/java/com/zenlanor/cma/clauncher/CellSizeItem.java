/*
 * An ItemInfo whose only fields set here are cellX and cellY.
 */
package com.zenlanor.cma.clauncher;

public final class CellSizeItem extends ItemInfo {
	public CellSizeItem(int cellX, int cellY) {
		this.cellX = cellX;
		this.cellY = cellY;
	}
}
