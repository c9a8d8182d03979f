package com.zenlanor.cma.clauncher;

/**
 * An item being added from outside the desktop that has no row yet; drop targets skip it.
 */
public class PendingAddItem extends ItemInfo {
}
