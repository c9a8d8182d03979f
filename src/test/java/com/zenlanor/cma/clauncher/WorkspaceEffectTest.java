/*
 * Checks that each page-transition effect reshapes the first workspace page in its own way during
 * a quarter-page drag. Each test calls dragAndLook, which stores the effect name in the default
 * shared preferences, puts the workspace back on page 0 and drags with synthetic touches, then
 * reads seven view properties of page 0. The cube test reads the pages directly after the drag;
 * the other test compares the returned lists across every effect value, against the result for
 * "none", and against the result for "random".
 */
package com.zenlanor.cma.clauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/** Each page-transition effect that the settings offer turns the pages while they scroll. */
public class WorkspaceEffectTest extends LauncherTestBase {

    @Test
    public void cubeEffectTurnsThePagesAboutTheirEdgesWhileScrolling() throws Exception {
        Workspace workspace = start().getWorkspaceView();
        assertTrue(workspace.getChildCount() >= 2);
        dragAndLook(workspace, "cube");
        int width = workspace.getWidth();
        View first = workspace.getChildAt(0);
        View second = workspace.getChildAt(1);
        // Progress is the distance from the viewport's centre to the first page's centre, in page
        // widths; e.g. scrollX 120, width 480, page left 0 and width 480 give (120 + 240 - 0 -
        // 240) / 480 = 0.25.
        float progress = (workspace.getScrollX() + width / 2f - first.getLeft() - first.getWidth() / 2f) / first.getWidth();
        assertTrue(String.valueOf(progress), progress > 0.2f);
        // Cube turns the leaving page by -90 degrees per page of progress, about its right edge,
        // while the incoming page turns the other way about its left edge.
        assertEquals(-90f * progress, first.getRotationY(), 0.01f);
        assertEquals(first.getWidth(), first.getPivotX(), 0.01f);
        assertTrue(second.getRotationY() > 0f);
        assertEquals(0f, second.getPivotX(), 0.01f);
    }

    @Test
    public void breezeWavesOutTuneFanAndRandomEachTurnThePagesTheirOwnWay() throws Exception {
        Workspace workspace = start().getWorkspaceView();
        // Every value offered in the effects setting is dragged once and keyed by name, so each
        // later check picks one effect's list.
        String[] values = app.getResources().getStringArray(R.array.effects_settings_value);
        Map<String, List<Float>> turns = new HashMap<String, List<Float>>();
        for (String effect : values) {
            turns.put(effect, dragAndLook(workspace, effect));
        }
        // The "none" result is the untouched baseline; every listed effect must differ from it.
        List<Float> plain = dragAndLook(workspace, "none");
        int height = workspace.getChildAt(0).getHeight();
        // pivotX, pivotY, rotationY, rotation, scale, translationY, alpha of the page leaving.
        List<Float> fan = turns.get("fan");
        // Fan swings the page about a point on its bottom edge, right of its left side, with a
        // negative in-plane rotation.
        assertTrue(fan.toString(), fan.get(3) < 0f && fan.get(1) == height && fan.get(0) > 0f);
        List<Float> waves = turns.get("waves");
        assertTrue(waves.toString(), waves.get(5) > 0f && waves.get(4) < 1f);
        List<Float> breeze = turns.get("breeze");
        assertTrue(breeze.toString(), breeze.get(2) != 0f && breeze.get(6) < 1f && breeze.get(4) == 1f);
        List<Float> outTune = turns.get("out_tune");
        assertTrue(outTune.toString(), outTune.get(4) > 1f && outTune.get(6) < 1f);
        for (String effect : values) {
            assertNotEquals(effect, plain, turns.get(effect));
        }
        // "random" is dropped before counting so that the eight remaining effects must each give a
        // different list.
        turns.remove("random");
        assertEquals(8, new HashSet<List<Float>>(turns.values()).size());
        // The drag is the same each time, so a random pick must reproduce exactly one fixed
        // effect's list.
        assertTrue(turns.containsValue(dragAndLook(workspace, "random")));
    }

    /** Stores the effect as EffectsListFragment stores a picked row, drags, and looks at the first page. */
    private List<Float> dragAndLook(Workspace workspace, String effect) {
        // commit() writes synchronously, so the effect is stored before the drag that reads it.
        app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_MULTI_PROCESS)
                .edit().putString("effects_settings", effect).commit();
        // From the first page, a finger drags the pages a quarter of a page to the left.
        workspace.setCurrentPage(0);
        int width = workspace.getWidth();
        long t = SystemClock.uptimeMillis();
        touch(workspace, t, MotionEvent.ACTION_DOWN, 400);
        touch(workspace, t + 10, MotionEvent.ACTION_MOVE, 360);
        // With a 480-pixel workspace the last move lands at x = 240; y stays at 300, so the drag
        // is purely horizontal.
        touch(workspace, t + 20, MotionEvent.ACTION_MOVE, 360 - width / 4);
        View page = workspace.getChildAt(0);
        // The order here is the index order used by the assertions: pivotX 0, pivotY 1, rotationY
        // 2, rotation 3, scale 4, translationY 5, alpha 6.
        return Arrays.asList(page.getPivotX(), page.getPivotY(), page.getRotationY(), page.getRotation(),
                page.getScaleX(), page.getTranslationY(), page.getAlpha());
    }

    private static void touch(View view, long time, int action, float x) {
        // Down time and event time are both set to the given time, with no meta state.
        MotionEvent ev = MotionEvent.obtain(time, time, action, x, 300, 0);
        view.dispatchTouchEvent(ev);
        // The event is returned to the pool only after the view has handled it.
        ev.recycle();
    }
}
