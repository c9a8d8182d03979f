/*
 * Gives theme sources one shared stream field and a release that closes it.
 */
package com.zenlanor.cma.resource;

import java.io.IOException;
import java.io.InputStream;

/**
 * Base of the theme sources: keeps the stream last opened by openStream and closes it on release.
 */
public abstract class ThemeResourceBase implements ThemeCallback {

	protected InputStream inputStream;

	@Override
	public void release() {
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The field is cleared even when close fails, so a second release does nothing and a
			// later open starts fresh.
			inputStream = null;
		}
	}
}
