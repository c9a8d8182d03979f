/*
 * The three scale states of the workspace: normal, spring loaded and small.
 */
package com.zenlanor.cma.clauncher;

enum WorkspaceScaleState {
	NORMAL, SPRING_LOADED, SMALL
}
