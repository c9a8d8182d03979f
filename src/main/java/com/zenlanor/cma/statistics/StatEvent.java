/*
 * In-memory event counters, one per constant, raised through increment. report joins all counts in
 * declaration order into one colon-separated string, resets each to zero, and starts
 * StatisticsService with it as a type 5 task. Only counts appear in the string, so the order of
 * the constants defines the format. Adding or reordering constants shifts the meaning of every
 * later position.
 */
package com.zenlanor.cma.statistics;

import android.app.Application;
import android.content.Intent;

public enum StatEvent {
	STAT_1000("1000"),
	STAT_1100("1100"),
	STAT_1200("1200"),
	STAT_1300("1300"),
	STAT_1400("1400"),
	STAT_1500("1500"),
	STAT_1600("1600"),
	
	STAT_2000("2000"),
	STAT_2001("2001"),
	STAT_2100("2100"),
	STAT_2200("2200"),
	STAT_2300("2300"),
	STAT_2400("2400"),
	STAT_2401("2401"),
	STAT_2402("2402"),
	STAT_2403("2403"),
	STAT_2500("2500"),
	STAT_2600("2600"),
	STAT_2700("2700"),
	STAT_2701("2701"),
	STAT_2702("2702"),
	
	STAT_3001("3001"),
	STAT_3002("3002"),
	STAT_3003("3003"),
	STAT_3004("3004"),
	STAT_3005("3005"),
	
	STAT_4001("4001"),
	STAT_4002("4002"),
	STAT_4003("4003"),
	STAT_4004("4004"),
	STAT_4005("4005"),
	STAT_4006("4006"),
	STAT_4007("4007"),
	
	STAT_5001("5001"),
	STAT_5002("5002"),
	STAT_5100("5100"),
	STAT_5201("5201"),
	STAT_5202("5202"),
	
	STAT_6001("6001"),
	STAT_6002("6002"),
	
	STAT_7001("7001"),
	STAT_7002("7002"),
	STAT_7003("7003"),
	STAT_7004("7004"),
	
	STAT_8000("8000"),
	STAT_8100("8100"),
	STAT_8200("8200"),
	STAT_8300("8300"),
	STAT_8400("8400"),
	STAT_8502("8502"),
	STAT_8602("8602"),
	
	;
	
	private String code;
	/**
	 * A plain int held only in this process; counts not yet reported are gone once the process
	 * ends.
	 */
	private int count;
	private StatEvent(String code) {
		this.code = code;
		this.count = 0;
	}
	
	public static void report(Application application) {
		Intent service = new Intent(application, StatisticsService.class);
		service.putExtra("data", collectAndReset());
		// 5: record the collected event counts
		service.putExtra("type", 5);
		application.startService(service);
	}
	
	private static String collectAndReset() {
		StringBuffer buffer = new StringBuffer();
		for (StatEvent stat : values()) {
			// The separator is left out only while the buffer is empty. With three constants at 2,
			// 0 and 5, the result is "2:0:5".
			buffer.append(buffer.length() == 0 ? "" : ":").append(stat.count);
			stat.count = 0;
		}
		return buffer.toString();
	}
	
	public final String getCode() {
		return code;
	}
	
	public final void increment() {
		count++;
	}
}
