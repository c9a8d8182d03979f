package com.zenlanor.cma.clauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;

/** The page-transition effect chosen in the settings turns the pages while they scroll. */
public class WorkspaceEffectTest extends LauncherTestBase {

    @Test
    public void cubeEffectTurnsThePagesAboutTheirEdgesWhileScrolling() throws Exception {
        // Stored as EffectsListFragment stores a picked row.
        app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_MULTI_PROCESS)
                .edit().putString("effects_settings", "cube").commit();
        Launcher launcher = start();
        Workspace workspace = launcher.getWorkspaceView();
        assertTrue(workspace.getChildCount() >= 2);
        workspace.setCurrentPage(0);
        int width = workspace.getWidth();
        long t = SystemClock.uptimeMillis();
        // A finger drags the pages a quarter of a page to the left.
        touch(workspace, t, MotionEvent.ACTION_DOWN, 400);
        touch(workspace, t + 10, MotionEvent.ACTION_MOVE, 360);
        touch(workspace, t + 20, MotionEvent.ACTION_MOVE, 360 - width / 4);
        View first = workspace.getChildAt(0);
        View second = workspace.getChildAt(1);
        float progress = (workspace.getScrollX() + width / 2f - first.getLeft() - first.getWidth() / 2f) / first.getWidth();
        assertTrue(String.valueOf(progress), progress > 0.2f);
        assertEquals(-90f * progress, first.getRotationY(), 0.01f);
        assertEquals(first.getWidth(), first.getPivotX(), 0.01f);
        assertTrue(second.getRotationY() > 0f);
        assertEquals(0f, second.getPivotX(), 0.01f);
    }

    private static void touch(View view, long time, int action, float x) {
        MotionEvent ev = MotionEvent.obtain(time, time, action, x, 300, 0);
        view.dispatchTouchEvent(ev);
        ev.recycle();
    }
}
