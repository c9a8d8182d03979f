/*
 * Builds a picture's file name from the Md5Hash of its URL plus ".jpg"; the name depends on
 * nothing but the URL string.
 */
package com.zenlanor.cma.picwall.util;

import com.zenlanor.cma.cache.Md5Hash;

/** Names of downloaded pictures: the MD5 of the URL (the name cma.cache.BitmapCache looks up), ".jpg". */
public final class FileNameUtil {
	private FileNameUtil() {
	}

	public static String getFileName(String url) {
		return new Md5Hash(url).getHash() + ".jpg";
	}
}
