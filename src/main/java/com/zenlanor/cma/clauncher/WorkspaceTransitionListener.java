/*
 * Freezes the workspace while a state transition runs and unfreezes it 500 ms after the transition
 * ends. At the end it also stops wallpaper scrolling, updates the wallpaper offsets, and resets
 * each child's cache and drawing.
 */
package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.AnimationListenerAdapter;
import com.zenlanor.cma.AnimatorHolder;

/**
 * 屏幕状态切换监听器.
 *
 */
final class WorkspaceTransitionListener extends AnimationListenerAdapter {
	final Workspace workspace;

	WorkspaceTransitionListener(Workspace workspace) {
		this.workspace = workspace;
	}

	@Override
	public final void onStart(AnimatorHolder animation) {
		workspace.isFrozen = true;
	}

	@Override
	public final void onEnd(AnimatorHolder animation) {
		// The delay keeps isFrozen true for a short time after the end.
		workspace.postDelayed(new ResetTransitionFlagTask(this), 500L);
		workspace.shouldAnimateTransitions = true;
		workspace.wallpaperScroller.animating = false;
		Workspace.finishScrollState(workspace);
		Workspace.updateWallpaperOffsets(workspace);
		
		for (int i = 0; i < workspace.getChildCount(); i++) {
			CellLayout layout = (CellLayout)workspace.getChildAt(i);
			layout.resetCacheState();
                    // Drawing is switched off here, the reverse of what WorkspaceLayoutListener
                    // does at its start.
                    layout.setDrawingEnabled(false);
		}
	}
}
