/*
 * Stand-in for the Facebook SDK 3.x UiLifecycleHelper (a sign-in and share service, not rebuilt
 * here). It follows the activity's lifecycle calls and keeps the pending share call; nothing is
 * ever shared.
 */
package com.facebook;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

public class UiLifecycleHelper {

    private final Activity activity;
    private FacebookDialog.PendingCall pendingCall;

    public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
        this.activity = activity;
    }

    /**
     * Does nothing; the SDK's helper restores and tracks the active session here.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        pendingCall = null;
    }

    public void trackPendingDialogCall(FacebookDialog.PendingCall call) {
        pendingCall = call;
    }
}
