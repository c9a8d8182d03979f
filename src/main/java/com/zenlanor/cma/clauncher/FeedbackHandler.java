/*
 * Turns result codes from UserFeedBack.doFeedback into UI actions on its looper's thread: it drops
 * the wait dialog FeedbackSendRunnable showed under id 1001, then toasts or closes the screen.
 */
package com.zenlanor.cma.clauncher;

import android.os.Handler;
import android.os.Message;

/**
 * Results of UserFeedBack.doFeedback: 0 request done, 1 request failed, 2 close the screen,
 * 3 server refused, 4 sent, 5 nothing to send. Every result but 2 ends the wait dialog.
 */
final class FeedbackHandler extends Handler {
    final UserFeedBack feedback;

    /**
     * The no-argument Handler constructor binds to the looper of the constructing thread.
     */
    FeedbackHandler(UserFeedBack feedback) {
        this.feedback = feedback;
    }

    @SuppressWarnings("deprecation")
    public final void handleMessage(Message msg) {
        if (msg.what != 2) {
            feedback.removeDialog(1001);
        }
        // Code 0 and unknown codes only drop the dialog.
        switch (msg.what) {
            case 1:
            case 3:
                UserFeedBack.toast(feedback, R.string.userfeedback_failed);
                break;
            case 2:
                feedback.finish();
                break;
            case 4:
                UserFeedBack.toast(feedback, R.string.userfeedback_success);
                break;
            case 5:
                UserFeedBack.toast(feedback, R.string.userfeedback_empty);
                break;
            default:
                break;
        }
    }
}
