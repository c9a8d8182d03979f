/*
 * Hosts the settings screen: it sets up a title bar and a back button, places
 * DesktopSettings$PrefsFragement in the content area, and paints an optional background bitmap
 * taken from the starting intent. The background bitmap is shared with the fragment, which passes
 * it on to child screens. When the advanced screen returns RESULT_OK for request 20020, a blocking
 * wait dialog is shown, the application is marked as resetting and ResetThread starts; finishReset
 * then clears that state and kills the process. The static enabled flag limits the fragment to one
 * update check until resetEnabled is called.
 */
package com.zenlanor.cma.clauncher;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenlanor.cma.DeviceUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class DesktopSettings extends CmaFragmentSupportActivity implements View.OnClickListener {

    /**
     * Shared across every instance and cleared by the fragment after it starts an update check;
     * resetEnabled is the only way to set it back to true here.
     */
    static boolean enabled = true;

    public static void resetEnabled() {
        enabled = true;
    }

    public DesktopSettings() {
        activityResultCode = 20020;
        waitDialogId = 1002;
    }

    /**
     * A missing intent or a missing extra leaves the current background in place. Otherwise the
     * old bitmap is recycled before the new one is shown.
     */
    private void applyBackground(Intent intent) {
        if (intent == null) {
            return;
        }
        Bitmap bitmap = (Bitmap) intent.getParcelableExtra(BACKGROUND);
        if (bitmap == null) {
            return;
        }
        recycleBackground();
        background = bitmap;
        desktopView.setBackgroundDrawable(new BitmapDrawable(getResources(), background));
    }

    /**
     * Runs the teardown in order: analytics is told the process is ending, the wait dialog is
     * removed, the resetting flag is cleared, and only then is the process killed.
     */
    static void finishReset(DesktopSettings settings) {
        MobclickAgent.onKillProcess(settings);
        settings.removeDialog(settings.waitDialogId);
        ((LauncherApplication) settings.getApplicationContext()).setResetting(false);
        DeviceUtils.killProcessAndExit(settings);
    }

    /**
     * The bitmap goes as an extra only while it is live; the receiving activity can pass it to its
     * own applyBackground through the BACKGROUND key.
     */
    final void startActivityWithBackground(Class<?> clazz, Intent intent) {
        intent.setClass(this, clazz);

        if (background != null && !background.isRecycled()) {
            intent.putExtra(BACKGROUND, background);
        }

        startActivity(intent);
    }

    private void recycleBackground() {
        if (background != null) {
            background.recycle();
            background = null;
        }
    }

    /**
     * Writes the locale string, MCC and MNC in that order, so a reader must read a UTF string
     * followed by two ints.
     */
    final void saveLocaleInfo(Context context) {
        final LocaleConfig localeConfig = new LocaleConfig();
        Configuration configuration = getResources().getConfiguration();
        localeConfig.locale = configuration.locale.toString();
        localeConfig.mcc = configuration.mcc;
        localeConfig.mnc = configuration.mnc;
        DataOutputStream localeOutputStream = null;
        try {
            localeOutputStream = new DataOutputStream(context.openFileOutput("launcher.preferences",
                    MODE_PRIVATE));
            localeOutputStream.writeUTF(localeConfig.locale);
            localeOutputStream.writeInt(localeConfig.mcc);
            localeOutputStream.writeInt(localeConfig.mnc);
            localeOutputStream.flush();
        } catch (FileNotFoundException e) {
            // ignore
        } catch (IOException e) {
            // writing failed
            context.getFileStreamPath("launcher.preferences").delete();
        } finally {
            if (localeOutputStream != null) {
                try {
                    localeOutputStream.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 20020:
                if (resultCode == RESULT_OK) {
                    // Shown before the reset thread starts; the dialog cannot be cancelled, so the
                    // user cannot interact while the reset runs.
                    showDialog(waitDialogId);
                    ((LauncherApplication) getApplicationContext()).setResetting(true);

                    new ResetThread(this).start();
                }
                break;

            default:
                break;
        }
    }

    public void onClick(View view) {
        // Only the back button is registered with this listener, so any click closes the screen.
        finish();
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.desktop_setting_layout);
        desktopView = findViewById(R.id.desktop);
        backButton = (ImageButton) findViewById(R.id.btn_left);
        findViewById(R.id.divider).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title)).setText(R.string.application_name);
        backButton.setOnClickListener(this);
        // replace rather than add, so a recreated activity ends up with a single settings fragment
        // in R.id.content.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, new DesktopSettings$PrefsFragement()).commit();
        applyBackground(getIntent());
    }

    protected Dialog onCreateDialog(int id) {

        switch (id) {
            // 1002 is the value of waitDialogId, so this is the dialog shown during a reset.
            case 1002:
                com.zenlanor.cma.WaitDialog progressDialog = new com.zenlanor.cma.WaitDialog(this);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setMessage(R.string.wait_reset);

                return progressDialog;
        }

        return super.onCreateDialog(id);
    }

    public void onDestroy() {
        super.onDestroy();
        // Recycles the bitmap so its pixel memory is freed as soon as the screen is gone; the
        // dialog is removed as well so it does not outlive the activity.
        recycleBackground();
        removeDialog(waitDialogId);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        applyBackground(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean resultValue = false;
        int itemId = item.getItemId();
        switch (itemId) {
            case android.R.id.home:
                Intent secondint = new Intent(this, Launcher.class);
                // CLEAR_TOP returns to an existing Launcher instance and closes the activities
                // above it, instead of stacking a new launcher.
                secondint.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(secondint);
                resultValue = true;
                break;

            default:
                resultValue = super.onOptionsItemSelected(item);
                break;
        }

        return resultValue;
    }

    @Override
    protected void onResume() {
        // Hides the home cling on return from the chooser; onStop hides it again when the screen
        // leaves the foreground.
        HomeClingHelper.hideCling(this);
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        HomeClingHelper.hideCling(this);
    }

    static final String BACKGROUND = "background";
    private final int activityResultCode;

    Bitmap background = null;
    private ImageButton backButton;
    private View desktopView;
    private final int waitDialogId;

}
