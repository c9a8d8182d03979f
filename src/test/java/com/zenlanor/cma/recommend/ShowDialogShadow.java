/*
 * Replaces the test environment's Activity.showDialog(int, Bundle) with a call into the real
 * platform method, so dialogs built through the bundle-taking onCreateDialog are shown.
 */
package com.zenlanor.cma.recommend;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Robolectric's ShadowActivity.showDialog(int, Bundle) calls onCreateDialog(int) only, so an
 * activity that overrides onCreateDialog(int, Bundle) (as RecommendAppActivity does) gets no
 * dialog; this runs the platform's own showDialog instead.
 */
@Implements(Activity.class)
public class ShowDialogShadow extends ShadowActivity {

    @Implementation
    protected boolean showDialog(int id, Bundle args) {
        // The reflector runs the unshadowed Activity method on the real activity that this shadow
        // wraps.
        return reflector(ActivityDirect.class, realActivity).showDialog(id, args);
    }

    @ForType(Activity.class)
    interface ActivityDirect {
        /**
         * Direct tells the reflector to call the real platform implementation, bypassing this
         * shadow, which prevents endless recursion.
         */
        @Direct
        boolean showDialog(int id, Bundle args);
    }
}
