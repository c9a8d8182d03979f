package com.zenlanor.cma.market;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Job 6: without the outside app-wall class the market entry logs and finishes. */
@RunWith(RobolectricTestRunner.class)
public class MarketActivityTest {

    @Test
    public void logsAndFinishesWithoutTheAppWall() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarketActivity.class);
        MarketActivity activity = Robolectric.buildActivity(MarketActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MVActivity")) {
            logged |= item.throwable instanceof ClassNotFoundException;
        }
        assertTrue(logged);
    }
}
