/*
 * Registers five launchable apps in Robolectric's package manager, then resolves this package's
 * HOME activity, starts it and gives queued main-thread work about a second to finish. The decor
 * view is then measured and laid out at a fixed 480×800, so the text printout and the picture both
 * reflect that size. Every visible non-empty TextView is printed in tree order, and the same view
 * tree is drawn into an ARGB bitmap saved as a PNG named after the started class. Order matters:
 * the apps must exist before the activity starts, and layout must come before printing and
 * drawing.
 */
package com.zenlanor.cma.clauncher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The start command (README): resolves the HOME activity from the manifest, starts it in the
 * host, prints the visible texts and writes a picture of the screen to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartLauncher {

    /** Apps registered in the host's package manager, as the default layout names them. */
    private static final String[][] APPS = {
            {"com.android.dialer", "com.android.dialer.DialtactsActivity", "Phone"},
            {"com.android.contacts", "com.android.contacts.activities.PeopleActivity", "Contacts"},
            {"com.android.settings", "com.android.settings.Settings", "Settings"},
            {"com.android.deskclock", "com.android.deskclock.DeskClock", "Clock"},
            {"com.android.calculator2", "com.android.calculator2.Calculator", "Calculator"}};

    @Test
    public void start() throws Exception {
        // The shadow of the application's own package manager, so apps added here are the ones the
        // started activity sees when it queries.
        ShadowPackageManager pm = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        for (String[] app : APPS) {
            ComponentName cn = new ComponentName(app[0], app[1]);
            // The returned ActivityInfo is the registered entry, so the labels set on it below are
            // what later lookups return.
            ActivityInfo info = pm.addActivityIfNotPresent(cn);
            info.nonLocalizedLabel = app[2];
            // Both the activity and its application carry the name, for example "Clock", so a
            // label read through either object gives the same text.
            info.applicationInfo.nonLocalizedLabel = app[2];
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            // A MAIN plus LAUNCHER filter is what makes each entry answer a query for launchable
            // apps.
            pm.addIntentFilterForActivity(cn, filter);
        }
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(home, 0);
        // asSubclass throws ClassCastException if the resolved class is not an Activity.
        Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and making it visible, so its
        // window and views exist afterwards.
        Activity activity = Robolectric.buildActivity(type, home).setup().get();
        // Five rounds of a 200 ms sleep followed by draining the main looper, about one second in
        // all, let background work post its results to the main thread before the screen is read.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(200);
            ShadowLooper.idleMainLooper();
        }
        View root = activity.getWindow().getDecorView();
        // EXACTLY specs force the root to 480×800 whatever its content asks for; the bitmap below
        // uses the same size, so nothing is clipped or left blank.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        // As a frame does before it draws: the labels place their text for the new size.
        root.getViewTreeObserver().dispatchOnPreDraw();
        System.out.println("Started " + type.getName() + "; visible texts:");
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // mkdirs returns false when the folder already exists, so its result is not checked;
        // FileOutputStream then fails if the folder really is missing.
        dir.mkdirs();
        File file = new File(dir, type.getSimpleName() + ".png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screen written to " + file);
    }

    /**
     * Pre-order walk: a view that is not VISIBLE (INVISIBLE or GONE) is skipped together with its
     * whole subtree, so children of a hidden group never print even if they are visible
     * themselves.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextViews with empty text are left out; subclasses such as buttons count as TextViews
        // and print too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
