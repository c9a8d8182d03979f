/*
 * Starts the launcher with its default layout, which places the Ask search widget. The test then
 * writes an offer intent into the widget's favorites row and reloads the launcher from the
 * database. It checks that a tap on the search bar first starts the stored offer, and that once
 * the search app is installed the next tap starts its search activity instead.
 */
package com.zenlanor.cma.clauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.zenlanor.cma.recommend.AskWidgetInfo;
import com.zenlanor.cma.recommend.AskWidgetLayout;

import org.junit.Test;

/** The Ask search widget of the default layout, restored from its favorites row, starts what its search bar names. */
public class AskWidgetTest extends LauncherTestBase {

    /**
     * Depth-first search that returns the first AskWidgetLayout it meets, or null when the tree
     * has none.
     */
    static AskWidgetLayout findAsk(View view) {
        if (view instanceof AskWidgetLayout) {
            return (AskWidgetLayout) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AskWidgetLayout found = findAsk(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theSearchBarStartsTheStoredOfferThenTheSearchApp() throws Exception {
        // A fresh start places it from the default layout; its row is then given an offer to store.
        assertNotNull(findAsk(start().getWorkspaceView()));
        ContentValues row = new ContentValues();
        // The goal column gets the offer intent as a URI string made by toUri(0).
        row.put("goal", new Intent().setClassName(app.getPackageName(), "com.zenlanor.cma.recommend.RecommendAppActivity")
                .putExtra("recommend_app", "ask").toUri(0));
        // Exactly one row may match: the itemType 5 row whose intent column holds the
        // AskWidgetInfo class name.
        assertEquals(1, app.getContentResolver().update(LauncherFavorites.CONTENT_URI, row, "itemType=5 AND intent=?",
                new String[] {AskWidgetInfo.class.getName()}));
        // The reload is needed so the widget is rebuilt from the row that now includes the goal.
        app.getLauncherModel().resetLoadedState();
        Launcher launcher = start();

        AskWidgetLayout ask = findAsk(launcher.getWorkspaceView());
        ask.findViewById(R.id.search).performClick();
        Intent offer = shadowOf(launcher).getNextStartedActivity();
        assertEquals("com.zenlanor.cma.recommend.RecommendAppActivity", offer.getComponent().getClassName());
        assertEquals("ask", offer.getStringExtra("recommend_app"));
        // The offer also carries the widget's title string as app_title.
        assertEquals(launcher.getString(R.string.recommend_webview_widget), offer.getStringExtra("app_title"));

        // With the search app installed, the same click now goes to its SearchActivity.
        install("com.apn.search", "com.apn.search.app.SearchActivity", "Search");
        ask.findViewById(R.id.search).performClick();
        assertEquals(new ComponentName("com.apn.search", "com.apn.search.app.SearchActivity"),
                shadowOf(launcher).getNextStartedActivity().getComponent());
    }
}
