/*
 * Runs a Runnable on a background thread, choosing the path by API level. From HONEYCOMB up, the
 * runnable is wrapped in a Task and run by a WorkderAsyncTask on the platform
 * AsyncTask.THREAD_POOL_EXECUTOR. Below that, initExecutor builds a ThreadPoolExecutor on first
 * use and the runnable is submitted to it directly. The queue, factory and executor fields are
 * static, so every caller shares that one fallback pool.
 */
package com.cy.ad.sdk.module.engine.util;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class AsyncTaskAssistant
{
    private static final int CORE_POOL_SIZE = 16; // 默认的线程池大小
    private static final int MAXIMUM_POOL_SIZE = Integer.MAX_VALUE;
    private static final int KEEP_ALIVE = 5;
    private static ThreadFactory sThreadFactory;
    private static BlockingQueue<Runnable> sPoolWorkQueue;
    public static Executor THREAD_POOL_EXECUTOR;

    private AsyncTaskAssistant()
    {
    }

    /**
     * Receives exactly one Task as params[0] and returns null, so no result or progress reaches
     * the UI thread.
     */
    static class WorkderAsyncTask extends AsyncTask<AsyncTaskAssistant.Task, Object, Object>
    {
        @Override
        protected Object doInBackground(AsyncTaskAssistant.Task... params)
        {
            // A null Task or a null runnable is skipped, so on this path a null runnable does
            // nothing.
            if (params[0] != null && params[0].runnable != null)
            {
                params[0].runnable.run();
            }
            return null;
        }
    }

    static class Task
    {
        Runnable runnable;
    }

    /**
     * 旧版本的线程池定义用
     */
    private static void initExecutor()
    {
        // The pool is rebuilt whenever any of the three shared fields is null.
        if (THREAD_POOL_EXECUTOR == null || sPoolWorkQueue == null
                || sThreadFactory == null)
        {
            // Holds at most 10 waiting tasks.
            sPoolWorkQueue = new LinkedBlockingQueue<Runnable>(10);
            sThreadFactory = new ThreadFactory()
            {
                public final Thread newThread(Runnable r)
                {
                    return new Thread(r, "thread_low_version");
                }
            };
            // With 16 core threads busy, new tasks fill the 10-slot queue. After that, extra
            // threads start up to MAXIMUM_POOL_SIZE and die after 5 idle seconds. The
            // discard-oldest handler applies only once that limit is reached or the pool is shut
            // down.
            THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE,
                    MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS,
                    sPoolWorkQueue, sThreadFactory,
                    new ThreadPoolExecutor.DiscardOldestPolicy());
        }
    }

    @SuppressLint("NewApi")
    public static void executeOnThreadPool(Runnable runnable)
    {
        AsyncTaskAssistant.Task runTask = new AsyncTaskAssistant.Task();
        runTask.runnable = runnable;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            new AsyncTaskAssistant.WorkderAsyncTask().executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR, runTask);
        } else
        {
            // On this path a null runnable reaches ThreadPoolExecutor.execute, which throws
            // NullPointerException.
            initExecutor();
            THREAD_POOL_EXECUTOR.execute(runTask.runnable);
        }
    }
}
