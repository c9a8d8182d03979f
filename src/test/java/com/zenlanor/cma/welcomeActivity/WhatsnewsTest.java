/*
 * Runs the Whatsnews activity on its own under Robolectric and walks its pager as a user would.
 * AppPreferences is initialised first, and a package named com.android.vending is installed
 * through the shadow package manager, so the activity offers five pages. The test scrolls to page
 * 3, ticks the checkbox there, moves to page 4 and presses continue, then expects the activity to
 * finish with result code 1. newPackage builds the minimal PackageInfo this needs: the name set on
 * both the info and its ApplicationInfo.
 */
package com.zenlanor.cma.welcomeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;

import com.zenlanor.cma.AppPreferences;
import com.zenlanor.cma.clauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The welcome pages alone: on a fresh install with Google Play, the agreement page is offered; ticking it gives result 1. */
@RunWith(RobolectricTestRunner.class)
public class WhatsnewsTest {

    @Test
    public void theTickedAgreementGivesResultOne() {
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences.init(app);
        shadowOf(app.getPackageManager()).installPackage(newPackage("com.android.vending"));
        Whatsnews activity = Robolectric.buildActivity(Whatsnews.class, new Intent(app, Whatsnews.class)).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.whatsnews);
        // Five pages when that package is present.
        assertEquals(5, pager.getAdapter().getCount());

        pager.setCurrentItem(3);
        // Idle lets the pager settle on the page before its views are read.
        shadowOf(Looper.getMainLooper()).idle();
        // pageViews is read straight from the activity; index 3 holds the agreement checkbox.
        CheckBox agree = (CheckBox) activity.pageViews.get(3).findViewById(R.id.checkbox);
        agree.setChecked(true);
        pager.setCurrentItem(4);
        shadowOf(Looper.getMainLooper()).idle();
        // The continue button sits on the last page.
        activity.pageViews.get(4).findViewById(R.id.btn_continue).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(1, shadowOf(activity).getResultCode());
    }

    static android.content.pm.PackageInfo newPackage(String name) {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = name;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = name;
        return info;
    }
}
