/*
 * Runs on whatever thread executes it: it queues dialog 1001 on the handler and calls doFeedback
 * at once, so the dialog may appear after sending has begun; FeedbackHandler removes it on a
 * result.
 */
package com.zenlanor.cma.clauncher;

/**
 * Sends the feedback form off the UI thread; the wait dialog is shown first through the handler.
 */
final class FeedbackSendRunnable implements Runnable {
    final UserFeedBack feedback;

    FeedbackSendRunnable(UserFeedBack feedback) {
        this.feedback = feedback;
    }

    public final void run() {
        feedback.handler.post(new Runnable() {
            @SuppressWarnings("deprecation")
            public void run() {
                feedback.showDialog(1001);
            }
        });
        UserFeedBack.doFeedback(feedback);
    }
}
