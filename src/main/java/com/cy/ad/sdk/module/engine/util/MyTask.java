/*
 * Sends runnables to background threads either one at a time or concurrently, and both routes end
 * in AsyncTaskAssistant.executeOnThreadPool. execute uses sDefaultExecutor, which starts as the
 * serial executor, while runInBackground chooses by its flag. Both executors are static
 * singletons, so every caller shares one serial queue and one running count.
 */
package com.cy.ad.sdk.module.engine.util;

import java.util.LinkedList;
import java.util.concurrent.Executor;

public abstract class MyTask implements Runnable
{
    private static final SerialExecutor SERIAL_EXECUTOR = new SerialExecutor();
    private static final MoreExecutor MORE_EXECUTOR = new MoreExecutor();
    private static volatile Executor sDefaultExecutor = SERIAL_EXECUTOR;
    private static final int CORE_POOL_SIZE = 16;

    static class SerialExecutor implements Executor
    {
        public static final LinkedList<Runnable> mTasks = new LinkedList<Runnable>();
        Runnable mActive;

        /**
         * Wraps each task so that its finish, even by exception, schedules the next queued task. A
         * task starts here only when none is active, so queued tasks run strictly one at a time in
         * submission order.
         */
        public synchronized void execute(final Runnable task)
        {
            mTasks.add(new Runnable()
            {
                public void run()
                {
                    try
                    {
                        task.run();
                    } finally
                    {
                        scheduleNext();
                    }
                }
            });
            if (mActive == null)
            {
                scheduleNext();
            }
        }

        protected synchronized void scheduleNext()
        {
            // When the queue is empty, mActive becomes null, so the next execute call starts its
            // task at once.
            if ((mActive = mTasks.poll()) != null)
            {
                AsyncTaskAssistant.executeOnThreadPool(mActive);
            }
        }
    }

    static class MoreExecutor implements Executor
    {
        public static int runCount = 0;

        final synchronized void editRuncount(boolean add)
        {
            if (add)
            {
                runCount++;
            } else
            {
                runCount--;
            }
        }

        public synchronized void execute(final Runnable task)
        {
            // runCount counts tasks currently running inside the pool wrapper. Once it exceeds 16,
            // meaning 17 or more are running, a new submission gets its own Thread instead of
            // entering the pool.
            if (runCount > CORE_POOL_SIZE)
            {
                new Thread(new Runnable()
                {
                    public void run()
                    {
                        task.run();
                    }
                }).start();
            } else
            {
                executeTask(new Runnable()
                {
                    public void run()
                    {
                        editRuncount(true);
                        task.run();
                        editRuncount(false);
                    }
                });
            }
        }

        protected synchronized void executeTask(Runnable command)
        {
            AsyncTaskAssistant.executeOnThreadPool(command);
        }
    }

    public static void execute(Runnable runnable)
    {
        sDefaultExecutor.execute(runnable);
    }

    public static void runInBackground(Runnable task, boolean parallel)
    {
        if (parallel)
        {
            MORE_EXECUTOR.execute(task);
        } else
        {
            SERIAL_EXECUTOR.execute(task);
        }
    }

}
