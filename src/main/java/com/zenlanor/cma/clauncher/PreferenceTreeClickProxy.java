/*
 * Invocation handler for a dynamic proxy: a call named onPreferenceTreeClick is forwarded to the
 * listener with its first two arguments cast to PreferenceScreen and Preference and the result
 * boxed as Boolean. Any other method name returns null.
 */
package com.zenlanor.cma.clauncher;

import android.preference.Preference;
import android.preference.PreferenceScreen;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

final class PreferenceTreeClickProxy implements InvocationHandler {
	final PreferenceTreeClickListener listener;

	PreferenceTreeClickProxy(PreferenceTreeClickListener listener) {
		this.listener = listener;
	}

	@Override
	public final Object invoke(Object proxy, Method method, Object[] args) {
		if (method.getName().equals("onPreferenceTreeClick"))
			return Boolean.valueOf(this.listener.onPreferenceTreeClick((PreferenceScreen) args[0], (Preference) args[1]));
		return null;
	}
}
