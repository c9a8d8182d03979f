/*
 * Lists the five positions the bottom bar can be placed in.
 */
package com.zenlanor.cma.clauncher;

/**
 * 底部菜单位置.
 *
 */
enum BottomBarPosition {
	TOP, SPRING_LOADED, MIDDLE, BOTTOM_HIDDEN, BOTTOM_VISIBLE
}
