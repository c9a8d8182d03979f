/*
 * Builds MarketActivity and checks that it finishes at once after starting another intent. The
 * intent must resolve through the manifest, and when MVActivity is built from it, its content text
 * must carry the unit id and the app_bar drawable id.
 */
package com.zenlanor.cma.market;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobvista.msdk.shell.MVActivity;
import com.zenlanor.cma.clauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The market entry opens the app wall, declared in the manifest, with its unit id and art, then finishes. */
@RunWith(RobolectricTestRunner.class)
public class MarketActivityTest {

    @Test
    public void opensTheAppWallWithItsExtrasAndFinishes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarketActivity.class);
        MarketActivity activity = Robolectric.buildActivity(MarketActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
        Intent wall = shadowOf(activity).getNextStartedActivity();
        // A non-null result means the manifest declares an activity for the started intent.
        assertNotNull(activity.getPackageManager().resolveActivity(wall, 0));

        MVActivity shown = Robolectric.buildActivity(MVActivity.class, wall).setup().get();
        // Reads the first child of the content frame as a TextView; its text is expected to hold
        // lines in the form key = value, each ending in a newline.
        String text = ((TextView) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
        assertTrue(text, text.contains("unit_id = YOUR_UNIT_ID\n"));
        assertTrue(text, text.contains("wall_title_background_id = " + R.drawable.app_bar + "\n"));
    }
}
