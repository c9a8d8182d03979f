/*
 * Timer task that stops a running bubble-text animation and requests a redraw. It uses
 * postInvalidate because a TimerTask runs on the timer's thread, not the UI thread.
 */
package com.zenlanor.cma.clauncher;

import java.util.TimerTask;

final class BubbleTextTimerTask extends TimerTask {

    final BubbleTextView bubbleView;

    BubbleTextTimerTask(BubbleTextView bubbleView) {

        this.bubbleView = bubbleView;
    }

    @Override
    public final void run() {

        if (this.bubbleView.animating)
        {
            this.bubbleView.stopAnimation();
        }
        this.bubbleView.postInvalidate();
    }
}
