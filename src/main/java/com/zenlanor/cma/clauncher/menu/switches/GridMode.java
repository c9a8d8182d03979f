/*
 * Interaction modes of the switch grid.
 */
package com.zenlanor.cma.clauncher.menu.switches;

/**
 * NORMAL: tiles toggle and a long press opens settings; EDIT: a long press drags the tile.
 */
public enum GridMode {
	NORMAL, EDIT
}
