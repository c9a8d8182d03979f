/*
 * Runs queued Runnables one at a time on the thread that created the queue, through a
 * TaskQueueHandler. A DeferredTask at the head waits until the message queue is idle; any other
 * task runs on the next handler message. After each task the handler calls processNext, so at most
 * one head task is scheduled at a time.
 */
package com.zenlanor.cma.clauncher;

import android.os.Looper;
import android.os.MessageQueue;

import java.util.LinkedList;

public final class TaskQueue {
    LinkedList<Runnable> pending = new LinkedList<Runnable>();

    private MessageQueue messageQueue;
    private TaskQueueHandler handler;

    public TaskQueue() {
        // Must be constructed on a thread with a Looper, since both the idle hook and the handler
        // bind to it.
        messageQueue = Looper.myQueue();
        handler = new TaskQueueHandler(this);
    }

    /**
     * Deferred tasks run when the message queue is idle, others on the next
     * message.
     */
    final void processNext() {
        if (pending.size() > 0) {
            Runnable next = pending.getFirst();
            if (next instanceof DeferredTask) {
                messageQueue.addIdleHandler(handler);
            } else {
                handler.sendEmptyMessage(1);
            }
        }
    }

    public final void enqueue(Runnable r) {
        synchronized (pending) {
            pending.add(r);
            // Only the first item added to an empty queue starts processing. Later items wait for
            // the handler to chain to them.
            if (pending.size() == 1) {
                processNext();
            }
        }
    }
}
