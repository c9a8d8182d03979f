/*
 * Optional download listener; subclasses override only the progress, error or success events they
 * need.
 */
package com.zenlanor.cma.download.core;

public abstract class DownLoadCallback<T> {
	public void onProgress(long progressed, long total, String key) {
	}

	public void onError(int error, String key) {
	}

	public void onSuccess(T result, String key) {
	}
}
