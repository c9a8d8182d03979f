/*
 * Eagerly created singleton holding two executors: a fixed pool of 40 threads for general tasks
 * and a single thread that runs log tasks one at a time in submission order.
 */
package com.cy.ad.sdk.module.base.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadManager {
	private final static int MAX_RUNNING = 40;
	public static Boolean bDebug = true;
	
	private static ThreadManager sInstance = new ThreadManager();
	private ExecutorService mFixedThreadPool;
	private ExecutorService mSingleThreadExecutor;

	
	private ThreadManager() {
		mFixedThreadPool = Executors.newFixedThreadPool(MAX_RUNNING);
		mSingleThreadExecutor = Executors.newSingleThreadExecutor();
	}
	
	public static ThreadManager getInstance() {
		return sInstance;
	}
	
	/**
	 * Tasks beyond the 40 running ones wait in the pool's queue.
	 */
	public void executeRunnable(Runnable task) {
		mFixedThreadPool.execute(task);
	}
	
	public void executeLog(Runnable task) {
		mSingleThreadExecutor.execute(task);
	}
	
}
