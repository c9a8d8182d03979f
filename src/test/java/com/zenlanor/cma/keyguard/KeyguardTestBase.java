package com.zenlanor.cma.keyguard;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlanor.cma.AppPreferences;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.LauncherApplication;
import com.zenlanor.cma.clauncher.LauncherModel;
import com.zenlanor.cma.keyguard.activity.KeyguardSettingActivity;
import com.zenlanor.cma.keyguard.notification.KeyguardNotificationListener;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Starts the launcher from HOME (as LauncherTestBase does) with a dialer, a messaging app and a
 * social app installed; opens the lock screen settings by their intent; runs the lock screen
 * service the settings start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class KeyguardTestBase {

    static final String PHONE = "com.android.phone";
    static final String MMS = "com.android.mms";
    static final String WHATSAPP = "com.whatsapp";

    LauncherApplication app;

    @Before
    public void installApps() throws Exception {
        app = (LauncherApplication) RuntimeEnvironment.getApplication();
        AppPreferences.getInstance().clearAll();
        install(PHONE, PHONE + ".InCallScreen", "Phone");
        install(MMS, MMS + ".ui.ConversationList", "Messaging");
        install(WHATSAPP, WHATSAPP + ".Main", "WhatsApp");
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setPackage(app.getPackageName());
        String name = app.getPackageManager().resolveActivity(home, 0).activityInfo.name;
        Robolectric.buildActivity(Class.forName(name).asSubclass(Launcher.class), home).setup();
        settle();
        // The launcher's start asked the statistics service; the tests look at the services they start.
        shadowOf(app).clearStartedServices();
    }

    void install(String pkg, String cls, String label) {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName cn = new ComponentName(pkg, cls);
        ActivityInfo info = pm.addActivityIfNotPresent(cn);
        info.nonLocalizedLabel = label;
        info.applicationInfo.nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(cn, filter);
        pm.setApplicationIcon(pkg, new ColorDrawable(Color.GREEN));
    }

    /** Lets the loader's worker thread, background tasks and the main thread finish their work. */
    static void settle() throws Exception {
        for (int round = 0; round < 5; round++) {
            final CountDownLatch latch = new CountDownLatch(1);
            LauncherModel.getWorkerHandler().post(new Runnable() {
                public void run() {
                    latch.countDown();
                }
            });
            assertTrue(latch.await(20, TimeUnit.SECONDS));
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    ActivityController<KeyguardSettingActivity> openSettings() throws Exception {
        ActivityController<KeyguardSettingActivity> controller = Robolectric.buildActivity(
                KeyguardSettingActivity.class, new Intent(app, KeyguardSettingActivity.class)).setup();
        settle();
        return controller;
    }

    void grantNotificationAccess() {
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, KeyguardNotificationListener.class).flattenToString());
    }

    /** Index of the row with this label in the settings' app checklist. */
    static int row(ListView list, String label) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (label.equals(((TextView) row.findViewById(com.zenlanor.cma.clauncher.R.id.item_title)).getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The user turns the locker on in the settings (with messages from the given apps when any are
     * named); returns the running lock screen service that the settings started.
     */
    KeyguardService lockerOn(String... apps) throws Exception {
        ActivityController<KeyguardSettingActivity> controller = openSettings();
        KeyguardSettingActivity settings = controller.get();
        settings.findViewById(com.zenlanor.cma.clauncher.R.id.keyguard_setting_lockscreen_switch).performClick();
        if (!AppPreferences.getInstance().isLockerSwitchOn()) {
            settings.findViewById(com.zenlanor.cma.clauncher.R.id.keyguard_setting_lockscreen_switch).performClick();
        }
        if (apps.length > 0) {
            grantNotificationAccess();
            settings.findViewById(com.zenlanor.cma.clauncher.R.id.keyguard_setting_lockscreen_msg_switch).performClick();
            ListView list = (ListView) settings.findViewById(com.zenlanor.cma.clauncher.R.id.keyguard_setting_list);
            for (String label : apps) {
                int i = row(list, label);
                list.performItemClick(null, i, i);
            }
        }
        controller.pause().stop().destroy();
        Intent started = null;
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            started = i;
        }
        ServiceController<KeyguardService> service = Robolectric.buildService(KeyguardService.class, started).create().startCommand(0, 1);
        return service.get();
    }

    static void screenOff() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(50);
    }

    static void screenOn() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle(50);
    }

    /** The lock screen window, laid out at 480x800. */
    static View lockScreen() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View decor = dialog.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        return decor;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A finger drag on the window from (x0,y0) to (x1,y1), then frames drawn until the settle ends. */
    static void drag(View root, float x0, float y0, float x1, float y1) {
        long t = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 5; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 5, y0 + (y1 - y0) * i / 5, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x1, y1, 0));
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(480, 800, android.graphics.Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 20; i++) {
            idle(50);
            root.draw(new android.graphics.Canvas(bitmap));
        }
        idle(200);
    }
}
