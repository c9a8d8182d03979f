/*
 * Logging front end: when EnvUtil reports a PC run, every message goes to standard output as tag #
 * msg regardless of bDebug; otherwise it goes to Android Log at the matching level only while
 * bDebug is true.
 */
package com.cy.ad.sdk.module.base.util;

import android.util.Log;

public class LogUtils {
	public static boolean bDebug = true;
	public static void LogV(String tag, String msg) {
		if (EnvUtil.isPc()) { System.out.println(tag + " # " + msg); } else {
			if (bDebug) {
				// Only the verbose level skips null messages.
				if (msg != null) Log.v(tag, msg);
			}
		}
	}
	
	public static void LogD(String tag, String msg) {
		if (EnvUtil.isPc()) { System.out.println(tag + " # " + msg); } else {
			if (bDebug) {
				Log.d(tag, msg);
			}
		}
	}
	
	public static void LogI(String tag, String msg) {
		if (EnvUtil.isPc()) { System.out.println(tag + " # " + msg); } else {
			if (bDebug) {
				Log.i(tag, msg);
			}
		}
	}
	
	public static void LogW(String tag, String msg) {
		if (EnvUtil.isPc()) { System.out.println(tag + " # " + msg); } else {
			if (bDebug) {
				Log.w(tag, msg);
			}
		}
	}
	
	public static void LogE(String tag, String msg) {
		if (EnvUtil.isPc()) { System.out.println(tag + " # " + msg); } else {
			if (bDebug) {
				Log.e(tag, msg);
			}
		}
	}
}
