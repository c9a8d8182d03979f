/*
 * Runs the head task of its TaskQueue, either from a message or from an idle callback, and then
 * asks the queue to schedule the next head.
 */
package com.zenlanor.cma.clauncher;

import android.os.Handler;
import android.os.Message;
import android.os.MessageQueue;

final class TaskQueueHandler extends Handler implements MessageQueue.IdleHandler {
    final TaskQueue queue;

    TaskQueueHandler(final TaskQueue queue) {
        super();
        this.queue = queue;
    }

    @Override
    public final void handleMessage(final Message message) {
        Runnable r;
        // The task is taken out under the queue lock but run outside it, so other threads can
        // enqueue while it runs.
        synchronized (queue.pending) {
            if (queue.pending.size() == 0) {
                return;
            }
            r = queue.pending.removeFirst();
        }
        r.run();

        synchronized (queue.pending) { // schedule the next task
            queue.processNext();
        }
    }

    @Override
    public final boolean queueIdle() {
        handleMessage(null);
        // Returning false unregisters this idle handler after one run. processNext registers it
        // again when the next head is a DeferredTask.
        return false;
    }
}
