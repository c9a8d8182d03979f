/*
 * Checks whether Facebook sharing is possible and records it on the activity: paused gets whether
 * the native share dialog can be shown, and mobileAllowed becomes true when a session is open or
 * that dialog is available. An exception or error sets mobileAllowed to false instead of
 * propagating. Every path then posts message 19 to the activity handler, unless pictureUrl is
 * empty or the literal invalid_url, so the bar's secondary state is refreshed only when there is a
 * picture.
 */
package com.zenlanor.elegant.widget;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.Session;
import com.facebook.widget.FacebookDialog;

final class ShareAvailabilityTask implements Runnable {
    final BaseDetailsActivity activity;
    final Context context;

    ShareAvailabilityTask(BaseDetailsActivity baseDetailsActivity, Context context) {
        activity = baseDetailsActivity;
        this.context = context;
    }

    public final void run() {
        boolean hasSharingPermission = true;
        try {
            activity.paused = FacebookDialog.canPresentShareDialog(context, FacebookDialog.ShareDialogFeature.SHARE_DIALOG);
            Session activeSession = Session.getActiveSession();
            // sharing is possible with an open session or when the share dialog can be shown
            if ((activeSession == null || !activeSession.isOpened()) ? false : hasSharingPermission) {
                activity.mobileAllowed = hasSharingPermission;
            } else {
                if (!activity.paused) {
                    hasSharingPermission = false;
                }
                activity.mobileAllowed = hasSharingPermission;
            }
            if (TextUtils.isEmpty(activity.pictureUrl) || "invalid_url".equals(activity.pictureUrl)) {
                return;
            }
            activity.handler.sendEmptyMessage(19);
        } catch (Exception exception) {
            exception.printStackTrace();
            activity.mobileAllowed = false;
            if (TextUtils.isEmpty(activity.pictureUrl) || "invalid_url".equals(activity.pictureUrl)) {
                return;
            }
            activity.handler.sendEmptyMessage(19);
        } catch (Error error) {
            error.printStackTrace();
            activity.mobileAllowed = false;
            if (TextUtils.isEmpty(activity.pictureUrl) || "invalid_url".equals(activity.pictureUrl)) {
                return;
            }
            activity.handler.sendEmptyMessage(19);
        }
    }
}
