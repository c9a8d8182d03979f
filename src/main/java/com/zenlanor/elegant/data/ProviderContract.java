/*
 * Holds the base content URI of the provider authority for subclasses such as ThemeUris.
 */
package com.zenlanor.elegant.data;

import android.net.Uri;

public class ProviderContract {
	public static final Uri AUTHORITY_URI;

	static {
		AUTHORITY_URI = Uri.parse("content://com.zenlanor.providers.elegantprovider");
	}
}
