/*
 * Brackets a workspace animation. At the start it enables drawing on every CellLayout child. At
 * the end it stops the wallpaper scroller, finishes the scroll state, settles each child and
 * updates the screen layout.
 */
package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.AnimationListenerAdapter;
import com.zenlanor.cma.AnimatorHolder;

final class WorkspaceLayoutListener extends AnimationListenerAdapter {
	final Workspace workspace;

	WorkspaceLayoutListener(Workspace workspace) {
		this.workspace = workspace;
	}

	@Override
	public final void onStart(AnimatorHolder animation) {
		int childCount = workspace.getChildCount();
		for (int i = 0; i < childCount; i++) {
			// Every child is assumed to be a CellLayout.
			CellLayout layout = (CellLayout)workspace.getChildAt(i);
			layout.setDrawingEnabled(true);
		}
	}

	@Override
	public final void onEnd(AnimatorHolder animation) {
		workspace.wallpaperScroller.animating = false;
		Workspace.finishScrollState(workspace);
		int childCount = workspace.getChildCount();
		for (int i = 0; i < childCount; i++) {
			((CellLayout)workspace.getChildAt(i)).onTransitionSettled();
		}
		workspace.updateScreenLayout();
	}
}
