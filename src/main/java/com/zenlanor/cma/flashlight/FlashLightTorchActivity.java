/*
 * Nearly invisible activity that turns the camera LED on or off. The camera and torchStarted are
 * static, so the camera opened by an "on" instance stays held after that activity finishes, and a
 * later "off" instance reuses it. For "on", openCamera registers a surface callback, and
 * surfaceCreated sets torch mode, starts the preview and finishes. For "off", flash mode is
 * cleared and the camera released straight away in onCreate. Every failure is reported to
 * FlashLightService as ACTION_TORCH_FAILED, which opens the backlight instead.
 */
package com.zenlanor.cma.flashlight;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.LauncherBaseActivity;
import com.zenlanor.cma.statistics.StatEvent;

import java.io.IOException;
import java.util.List;

/**
 * A activity for implementing flash light.
 *
 */
public class FlashLightTorchActivity extends LauncherBaseActivity implements
        SurfaceHolder.Callback {

    private static String logTag = "FlashLightTorchActivity";

    /**
     * Static so the open camera, and with it the lit LED, outlives the activity instance that
     * opened it.
     */
    private static Camera camera = null;
    SurfaceView preview = null;
    private SurfaceHolder previewHolder = null;
    Camera.Parameters cameraParams;
    /**
     * Static guard so surfaceCreated sets up the torch only once until an "off" request resets it.
     */
    private static boolean torchStarted = false;

    /**
     * An exception aborts at once. A null return is retried, and the sixth null gives up because
     * the counter then exceeds 5. When the static camera is already open, no open is attempted.
     */
    private void openCamera() {
        int counter = 0;
        while (camera == null) {
            try {
                camera = Camera.open();
            } catch (Exception e) {
                e.printStackTrace();
                sendAction(FlashLightAction.ACTION_TORCH_FAILED);
                finish();
                return;
            }

            counter += 1;
            if (counter > 5) {
                sendAction(FlashLightAction.ACTION_TORCH_FAILED);
                finish();
                return;
            }
        }

        if (camera == null) {
            sendAction(FlashLightAction.ACTION_TORCH_FAILED);
            finish();
            return;
        }

        // Errors from getParameters are only printed; the null check below then releases the
        // camera and reports failure.
        try {
            cameraParams = camera.getParameters();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (cameraParams == null) {
            camera.release();
            sendAction(FlashLightAction.ACTION_TORCH_FAILED);
            finish();
            return;
        }

        // The torch is switched on later, in surfaceCreated, once this preview surface exists.
        previewHolder = preview.getHolder();
        previewHolder.addCallback(this);
        previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * startService lets FlashLightService record the state or open the backlight, and the
     * broadcast lets LayerReceiver update the icon or show the failure toast.
     */
    private void sendAction(String action) {
        Intent currentIntent = new Intent();
        currentIntent.setClass(this, FlashLightService.class);
        currentIntent.setAction(action);
        startService(currentIntent);
        sendBroadcast(new Intent(action));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        // Shrinks the window to 1% of the display in each dimension and makes it fully
        // transparent. Example: a 1080x1920 display gives a 10x19 pixel window.
        wlp.height = (int) (display.getHeight() * 0.01);
        wlp.width = (int) (display.getWidth() * 0.01);
        wlp.alpha = 0.0f;
        wlp.dimAmount = 0.0f;
        getWindow().setAttributes(wlp);

        setContentView(R.layout.mobo_flashlight_torch);

        preview = (SurfaceView) findViewById(R.id.sfPreview);

        Intent intent = getIntent();
        Object info = intent
                .getExtra(FlashLightAction.EXTRA_COMMAND);

        // Any command other than COMMAND_ON is handled as a request to turn off.
        if (info.equals(FlashLightAction.COMMAND_ON)) {
            openCamera();
            StatEvent.STAT_4004.increment();
        } else {
            // On the off path this usually finds the camera still held in the static field, so the
            // flash mode is cleared on the same camera that turned it on.
            openCamera();
            if (camera == null) {
                return;
            }
            try {
                if (cameraParams != null) {
                    cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    camera.setParameters(cameraParams);
                }
            } catch (Exception e) {
            }

            try {
                camera.setPreviewCallback(null);
            } catch (Exception ignored) {
            } catch (Error noSpace) {
            }
            camera.stopPreview();
            camera.release();
            camera = null;
            // Resetting the flag lets the next "on" request configure the torch again in
            // surfaceCreated.
            torchStarted = false;

            sendAction(FlashLightAction.ACTION_OFF);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!torchStarted) {
            try {
                // Any exception in this block is ignored, and the preview is still started below.
                List<String> flashModes = cameraParams.getSupportedFlashModes();

                // Check if camera flash exists
                if (!flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                    // Use the screen as a flash (white background)
                    cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    camera.setParameters(cameraParams);
                    try {
                        camera.setPreviewDisplay(null);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                    torchStarted = false;
                    Intent intent = new Intent();
                    intent.setClass(this, FlashLightService.class);
                    intent.setAction(FlashLightAction.ACTION_TORCH_FAILED);
                    startService(intent);
                    finish();
                    return;
                } else {// Turn on the camera flash:
                    camera.setPreviewDisplay(previewHolder);
                    cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    camera.setParameters(cameraParams);
                    // ACTION_ON is reported before startPreview, so a later startPreview failure
                    // follows an "on" report.
                    sendAction(FlashLightAction.ACTION_ON);
                }
            } catch (Exception e) {
            }

            try {
                camera.startPreview();
            } catch (Exception e) {
                Intent intent = new Intent();
                intent.setClass(this, FlashLightService.class);
                intent.setAction(FlashLightAction.ACTION_TORCH_FAILED);
                startService(intent);
                finish();
                return;
            }
            // The activity finishes but the static camera stays open, so the light stays on until
            // an "off" request releases it.
            torchStarted = true;
            finish();
        }
    }

}
