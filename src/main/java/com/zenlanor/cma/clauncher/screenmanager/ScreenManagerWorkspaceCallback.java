/*
 * Animator update hook that calls ScreenManagerWorkspace.reorderItems with the workspace's
 * emptyCell and targetCell, read afresh on every update so values changed between frames are used.
 */
package com.zenlanor.cma.clauncher.screenmanager;

import com.zenlanor.cma.clauncher.AnimatorUpdateCallback;

/**
 * Invokes a callback in the current workspace.
 */
final class ScreenManagerWorkspaceCallback implements AnimatorUpdateCallback {

    private final ScreenManagerWorkspace workspace;

    ScreenManagerWorkspaceCallback(ScreenManagerWorkspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public final void onUpdate() {
        ScreenManagerWorkspace.reorderItems(workspace, workspace.emptyCell, workspace.targetCell);
    }

}
