/*
 * Marks a Runnable so that TaskQueue runs it only when its thread's message queue goes idle.
 */
package com.zenlanor.cma.clauncher;

final class DeferredTask implements Runnable {
    Runnable task;

    @Override
    public final void run() {
        task.run();
    }
}
