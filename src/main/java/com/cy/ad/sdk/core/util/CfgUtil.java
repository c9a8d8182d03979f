/*
 * Opens a config file placed by a class's package: with a null context from the classpath,
 * otherwise from app assets under cfg/, so package a.b and x.json give /a/b/x.json or
 * cfg/a/b/x.json; a missing asset yields null.
 */
package com.cy.ad.sdk.core.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class CfgUtil {
	private static InputStream getFromAssets(Context context, String fileName) {
		InputStream is = null;
		try {
			is = context.getResources().getAssets().open(fileName);
		} catch (IOException e) {
		}
		return is;
	}

	public static InputStream getFromClass(Context context, Class<?> sub, Class<?> cls, String fileName) {
		return context == null ? sub.getResourceAsStream("/" + cls.getPackage().getName().replace(".", "/") + "/" + fileName)
				: getFromAssets(context, "cfg/" + cls.getPackage().getName().replace(".", "/") + "/" + fileName);
	}
}
