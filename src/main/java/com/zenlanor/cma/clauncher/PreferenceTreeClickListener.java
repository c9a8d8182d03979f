/*
 * Single-method interface to which PreferenceTreeClickProxy forwards onPreferenceTreeClick calls.
 */
package com.zenlanor.cma.clauncher;

import android.preference.Preference;
import android.preference.PreferenceScreen;

interface PreferenceTreeClickListener {
	boolean onPreferenceTreeClick(PreferenceScreen screen,
			Preference preference);
}
