/*
 * Produces the strings for the keyguard clock: the time of day in the device's 12- or 24-hour
 * style, the date, the weekday and a greeting. The greeting is picked at random from a morning or
 * an evening string array, then held for that window through two static fields shared by every
 * caller in the process.
 */
package com.zenlanor.cma.keyguard.display;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import com.zenlanor.cma.clauncher.R;

import java.util.Calendar;
import java.util.Random;

/**
 * 控制时间显示
 */
public final class TimeUtils {

	/**
	 * Last greeting handed out, and the window that produced it in greetingSlot: -1 for none yet,
	 * 0 for morning, 1 for evening. Neither is reset outside a window.
	 */
	private static String lastGreeting = null;
	private static int greetingSlot = -1;

	public static int getGreetingSlot() {
		return greetingSlot;
	}

	/**
	 * 返回当前时间(根据24小时制方式)
	 * 
	 * @param context
	 * @return 当前时间字符串
	 */
	public static final String getCurrentTime(final Context context) {
		return formatTime(context, System.currentTimeMillis());
	}

	/**
	 * 获取格式化时间
	 * 
	 * @param context
	 * @param timestamp long 时间
	 * @return String 时间信息
	 */
	public static final String formatTime(final Context context, final long timestamp) {
		// 08:08
		int tzFlag = Calendar.getInstance().get(Calendar.AM_PM);
		// The pattern is chosen from Calendar.getInstance(), the present moment, while the digits
		// come from timestamp. In 24-hour mode AM uses k, and in 12-hour mode hours below 10 use
		// h, so 8:05 shows as "8:05" rather than "08:05".
		if (DateFormat.is24HourFormat(context)) {
			if (tzFlag == 0) {
				return DateFormat.format("k:mm", timestamp).toString();
			} else {
				return DateFormat.format("kk:mm", timestamp).toString();
			}
		} else {
			int hours = Calendar.getInstance().get(Calendar.HOUR);
			if (hours < 10) {
				return DateFormat.format("h:mm", timestamp).toString();
			} else {
				return DateFormat.format("hh:mm", timestamp).toString();
			}
		}
	}

	public static String getGreeting(final Context context) {
		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int min = calendar.get(Calendar.MINUTE);
		// Minutes since midnight: 360 to 600 (06:00 to 10:00) is morning and 1320 to 1439 (22:00
		// to 23:59) is evening. For example, 21:30 is 1290, which falls in neither window and
		// returns null.
		int miniute = hour * 60 + min;
		if (miniute < 360 || miniute > 600) {
			// 不是早上
			if (miniute < 1320 || miniute > 1439) {
				// 不是晚上
			} else {
				String[] arrays = context.getResources().getStringArray(R.array.greet_evening);
				Random rn = new Random();
				int index = rn.nextInt(arrays.length);
				if (null != arrays) {
					// A new random greeting is drawn only when the window differs from
					// greetingSlot. Later calls in the same window, or in the same window the next
					// day with no other window seen between, return the cached lastGreeting. The
					// array must be non-empty, since nextInt(0) throws.
					if (greetingSlot != 1) {
						lastGreeting = arrays[index];
						greetingSlot = 1;
						return arrays[index];
					} else {
						return lastGreeting;
					}
				}
			}
		} else {
			String[] arrays = context.getResources().getStringArray(R.array.greet_morning);
			Random rn = new Random();
			int index = rn.nextInt(arrays.length);
			if (null != arrays) {
				if (greetingSlot != 0) {
					lastGreeting = arrays[index];
					greetingSlot = 0;
					return arrays[index];
				} else {
					return lastGreeting;
				}
			}
		}
		return null;
	}

	/**
	 * 返回当前日期
	 * 
	 * @param context
	 * @return 当前日期
	 */
	public static final String getCurrentDateTime(final Context context) {
		return DateUtils.formatDateTime(context, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_DATE);
	}

	/**
	 * 返回当前星期
	 * 
	 * @param context
	 * @return 当前星期
	 */
	public static final String getCurrentDate(final Context context) {
		return DateUtils.formatDateTime(context, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_WEEKDAY);
	}
}
