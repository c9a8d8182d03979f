package com.zenlanor.cma.data;

/** Values kept for the life of the process. */
public final class AppConfig {
	/** The next local picture the wheel widget sets when offline (it cycles through them). */
	public static int pictureIndex;

	private AppConfig() {
	}
}
