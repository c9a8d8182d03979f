/*
 * Compile-time constants for the build. The fixed buildType switches development-only behaviour
 * off, and the report endpoints and HTTP timeouts are shared by the statistics code.
 */
package com.zenlanor.cma;

/**
 * Build-time settings: the build type, the report servers and the HTTP timeouts (ms) of the
 * statistics reports.
 */
public final class AppBuildConfig {

	/**
	 * Set to release, so every check for the development type is false in this build.
	 */
	public static final BuildType buildType = BuildType.release;

	public static final String FIRST_START_URL = "http://stat.homescreen.example/client/stat/firststart.do";
	public static final String DEVICE_INFO_URL = "http://stat.homescreen.example/client/stat/deviceinfo.do";
	public static final String CRASH_REPORT_URL = "http://stat.homescreen.example/client/stat/crash.do";
	public static final String BEHAVIOR_REPORT_URL = "http://stat.homescreen.example/client/stat/behavior.do";
	public static final String FEEDBACK_URL = "http://stat.homescreen.example/client/feedback/add.do";
	public static final String statisticsUrl = "http://stat.homescreen.example/client/stat/recommend.do";

	/**
	 * Milliseconds allowed to open the connection.
	 */
	public static final int connectionTimeout = 15000;
	/**
	 * Milliseconds allowed between data packets after connecting.
	 */
	public static final int socketTimeout = 15000;

	private AppBuildConfig() {
	}
}
