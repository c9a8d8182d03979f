/*
 * Copies input to output in 1024-byte chunks until end of stream; true only on reaching the end,
 * false on any exception, and neither stream is closed.
 */
package com.cy.ad.sdk.module.base.util;

import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {
	public static boolean copyStream(InputStream input, OutputStream output) {
		boolean ret = false;

		try {
			byte[] buffer = new byte[1024];
			int count = 0;
			while ((count = input.read(buffer, 0, 1024)) != -1) {
				output.write(buffer, 0, count);
			}
			ret = true;
		} catch (Exception e) {
		}
		return ret;
	}
}
