/*
 * Background service that drives the flashlight from intents. onStartCommand runs on the main
 * thread and waits until the worker thread built in run() has created its looper and
 * ServiceHandler. ON and OFF only update the shared static isOn flag. TORCH_FAILED, TOGGLE and
 * CHECK_STATUS become messages that ServiceHandler handles on the worker thread. The static
 * helpers turn those messages into activity launches, plus a status broadcast through FlashSwitch
 * when switching. supportState is a static value computed once from hasFlashHardware and then
 * shared by later calls.
 */
package com.zenlanor.cma.flashlight;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.zenlanor.cma.clauncher.menu.switches.FlashSwitch;

/**
 * A service for implementing flash light.
 *
 */
public class FlashLightService extends Service implements Runnable {

    /**
     * volatile because the worker thread writes it and onDestroy reads it on another thread.
     */
    private volatile Looper looper;

    /**
     * Written by the worker thread in run() and polled by onStartCommand before any message is
     * sent.
     */
    private volatile ServiceHandler handler;

    /**
     * Static and unsynchronized. It is read by the layer, the screen-off receiver and the handler,
     * and written only when ACTION_ON or ACTION_OFF arrives here.
     */
    public static boolean isOn = false;

    /**
     * Message codes compared against msg.what in ServiceHandler; the value 3 is not used by any of
     * them.
     */
    static int MSG_SWITCH_ON = 0;
    static int MSG_SWITCH_OFF = 1;
    static int MSG_OPEN_BACKLIGHT = 2;
    static int MSG_CHECK_STATUS = 4;

    /**
     * flashlight status.
     */
    static ServiceState supportState = ServiceState.UNKNOWN;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The service object is the Runnable, so run() executes on this thread and becomes the
        // home of the looper and handler.
        Thread thread = new Thread(null, this, "FlashLightService");
        thread.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (FlashLightAction.DEBUG) {
            Log.e("xxx", "  flashLightService  onDestroy  this:" + this);
        }
        // onDestroy can come before the worker has set the looper; this polls every 100 ms until
        // the looper exists so that quit() ends that thread's loop.
        while (looper == null) {
            synchronized (this) {
                try {
                    wait(100);
                } catch (InterruptedException ignored) {
                }
            }
        }
        looper.quit();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // wait until the worker thread has created the handler
        while (handler == null) {
            synchronized (this) {
                try {
                    wait(100);
                } catch (InterruptedException ignored) {
                }
            }
        }

        // A null intent gets no work, and START_NOT_STICKY stops the system from restarting the
        // service for it.
        if (intent == null) {
            return START_NOT_STICKY;
        }

        // ON and OFF are reports from the torch or backlight activity, so they only record the
        // state and stop the service.
        if (intent.getAction().equals(FlashLightAction.ACTION_ON)) {
            // turn flash light on.
            isOn = true;
            stopSelf();
        } else if (intent.getAction().equals(FlashLightAction.ACTION_OFF)) {
            // turn flash light off.
            isOn = false;
            stopSelf();
        } else if (intent.getAction().equals(FlashLightAction.ACTION_TORCH_FAILED)) {
            // open backlight.
            Message message = handler.obtainMessage();
            // startId is carried along but ServiceHandler ignores it and calls stopSelf() with no
            // id.
            message.arg1 = startId;
            message.what = MSG_OPEN_BACKLIGHT;
            handler.sendMessage(message);
        } else if (intent.getAction().equals(FlashLightAction.ACTION_TOGGLE)) {
            // FlashLightTorchActivity
            Message message = handler.obtainMessage();
            message.arg1 = startId;
            // The direction is chosen from isOn at send time. Example: with isOn false a toggle
            // becomes MSG_SWITCH_ON, and only the later ACTION_ON report sets isOn to true.
            if (isOn == false) {
                message.what = MSG_SWITCH_ON;
            } else {
                message.what = MSG_SWITCH_OFF;
            }
            handler.sendMessage(message);
        } else if (intent.getAction().equals(FlashLightAction.ACTION_CHECK_STATUS)) {
            // check flash light status.
            Message message = handler.obtainMessage();
            message.what = MSG_CHECK_STATUS;
            handler.sendMessage(message);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(11);
        // Looper and handler are both created before loop() blocks; that is the order the waits in
        // onStartCommand and onDestroy depend on.
        Looper.prepare();
        looper = Looper.myLooper();
        handler = new ServiceHandler(this);
        Looper.loop();
        // Reached only after looper.quit() in onDestroy ends loop().
        if (FlashLightAction.DEBUG) {
            Log.e("xxx", "  flashLightService  run  this:" + this);
        }
    }

    /**
     * Effective result: Samsung GT-I9003 always reports no flash. The alps XOLO A700 gets the
     * inverse of the reported FEATURE_CAMERA_FLASH, and every other device gets the feature as
     * reported.
     */
    static boolean hasFlashHardware(FlashLightService context) {
        boolean flashHardware;
        if (Build.MANUFACTURER.equalsIgnoreCase("samsung")
                && Build.MODEL.equalsIgnoreCase("GT-I9003")) {
            flashHardware = false;
        } else {
            PackageManager pm = context.getApplicationContext().getPackageManager();
            boolean implemented = pm
                    .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
            if ((Build.MANUFACTURER.equalsIgnoreCase("samsung") && Build.MODEL
                    .equalsIgnoreCase("GT-I9003"))
                    || (Build.MANUFACTURER.equalsIgnoreCase("alps") && Build.MODEL
                    .equalsIgnoreCase("XOLO A700"))) {
                flashHardware = !implemented;
            } else {
                flashHardware = implemented;
            }
        }

        return flashHardware;
    }

    /**
     * With supportState ENABLE the torch activity is started. Otherwise, in both the DISEABLE and
     * UNKNOWN states, the full-screen backlight is opened. The status broadcast is sent in either
     * case, before isOn has changed.
     */
    static void turnOnFlash(FlashLightService context) {
        if (supportState == ServiceState.ENABLE) {
            Intent intent = new Intent();
            intent.putExtra(FlashLightAction.EXTRA_COMMAND,
                    FlashLightAction.COMMAND_ON);
            intent.setClass(context.getBaseContext(),
                    FlashLightTorchActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            context.openBackLight();
        }

        FlashSwitch.sendFlashStatus(context, "com.zenlanor.cma.flash.statusReceiver.on");
    }

    /**
     * Only the ENABLE state starts the torch activity with COMMAND_OFF, and launch exceptions are
     * ignored; in other states no activity is started, but the off status is still broadcast.
     */
    static void turnOffFlash(FlashLightService context) {
        if (supportState == ServiceState.ENABLE) {
            try {
                Intent intent = new Intent();
                intent
                        .putExtra(FlashLightAction.EXTRA_COMMAND,
                                FlashLightAction.COMMAND_OFF);
                intent.setClass(context.getBaseContext(),
                        FlashLightTorchActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception ignored) {
            }
        }

        FlashSwitch.sendFlashStatus(context, "com.zenlanor.cma.flash.statusReceiver.off");
    }

    /**
     * Returns true when Camera.open() throws or returns null. A camera that opens is released at
     * once, so the probe leaves no camera held.
     */
    static boolean isCameraUnavailable() {
        Camera camera = null;
        boolean unavailable = false;
        try {
            camera = Camera.open();

            if (camera == null) {
                unavailable = true;
            } else {
                camera.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
            unavailable = true;
        }
        return unavailable;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required because this starts an activity from a service context.
     */
    final void openBackLight() {
        Intent intent = new Intent();
        intent.setClass(getBaseContext(), FlashLightBackLightActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
