/*
 * Stand-in for the Facebook SDK 3.x share dialog (a share service, not rebuilt here).
 * Sharing is reported as unavailable: canPresentShareDialog answers false and a presented
 * dialog shows nothing.
 */
package com.facebook.widget;

import android.app.Activity;
import android.content.Context;

public class FacebookDialog {

    public enum ShareDialogFeature {
        SHARE_DIALOG
    }

    public static class PendingCall {
    }

    public static class ShareDialogBuilder {

        public ShareDialogBuilder(Activity activity) {
        }

        public ShareDialogBuilder setLink(String link) {
            return this;
        }

        public ShareDialogBuilder setDescription(String description) {
            return this;
        }

        public ShareDialogBuilder setPicture(String picture) {
            return this;
        }

        public FacebookDialog build() {
            return new FacebookDialog();
        }
    }

    /**
     * Always false; the SDK checks the installed Facebook app.
     */
    public static boolean canPresentShareDialog(Context context, ShareDialogFeature... features) {
        return false;
    }

    /**
     * Opens nothing; the SDK starts Facebook's share screen.
     */
    public PendingCall present() {
        return new PendingCall();
    }
}
