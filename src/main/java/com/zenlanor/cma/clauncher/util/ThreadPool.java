package com.zenlanor.cma.clauncher.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The launcher's shared background pool.
 */
public final class ThreadPool {

    private static ThreadPool instance;
    private static final ExecutorService executor = Executors.newFixedThreadPool(4);

    public static synchronized ThreadPool getInstance() {
        if (instance == null) {
            instance = new ThreadPool();
        }
        return instance;
    }

    public static void execute(Runnable task) {
        executor.execute(task);
    }
}
