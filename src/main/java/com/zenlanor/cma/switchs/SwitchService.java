/*
 * Keeps the app's feature switches. The constructor restores the last saved config from the
 * quick_charging preferences, and fetchConfig asks the server for a fresh one asynchronously.
 * ConfigCallback then stores a valid reply on the shared instance and persists it through
 * saveAccelerateInfo. isSwitchOn reads whichever config is currently held, so it answers from the
 * saved copy until a fetch succeeds.
 */
package com.zenlanor.cma.switchs;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;

import com.zenlanor.cma.AppContext;
import com.zenlanor.cma.statistics.StatUtils;
import com.cy.ad.sdk.module.base.util.Base64Util;
import com.cy.ad.sdk.module.engine.util.CommonUtils;
import com.google.gson.Gson;
import com.google.gson.JsonNull;
import com.google.gson.internal.Primitives;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import retrofit.Call;
import retrofit.GsonConverterFactory;
import retrofit.Retrofit;
import retrofit.http.GET;
import retrofit.http.QueryMap;

public class SwitchService {
	SwitchConfig config;
	/**
	 * volatile so that the double-checked locking in getInstance never hands out a partly built
	 * instance.
	 */
	private static volatile SwitchService sInstance;

	public static SwitchService getInstance() {
		if (sInstance == null) {
			synchronized (SwitchService.class) {
				// Re-checked under the lock so that two threads racing past the first test create
				// only one instance.
				if (sInstance == null) {
					sInstance = new SwitchService();
				}
			}
		}
		return sInstance;
	}

	/**
	 * Get the config from sharedPreference file.
	 */
	private SwitchService() {
		SharedPreferences pref = AppContext.getContext()
				.getSharedPreferences("quick_charging",
						Activity.MODE_PRIVATE);
		String configStr = pref.getString("switch_config", null);
		// With no saved JSON, config stays null and every switch reads as off.
		if (configStr != null) {
			Object parsed = new Gson().fromJson(new StringReader(configStr), SwitchConfig.class);
			config = Primitives.wrap(SwitchConfig.class).cast(parsed);
		}
	}

	/**
	 * fetch gray config from the server.
	 */
	public final void fetchConfig() {
		new SwitchService();
		// The callback writes into this instance, so isSwitchOn sees the result once it arrives.
		ConfigCallback callback = new ConfigCallback(this);
		// Query parameters identify the device (Base64 of its id), the locale, the package, the
		// app version, the OS and the SDK level.
		Map<String, String> map = new HashMap<String, String>();
		map.put("did", Base64Util.encode(CommonUtils
				.getDeviceId(AppContext.getContext())));
		map.put("lc", Locale.getDefault().toString());
		map.put("pn", AppContext.getContext().getPackageName());
		map.put("appvc", StatUtils.getVersionCode(AppContext.getContext()));
		map.put("appvn", CommonUtils.getVersionName(AppContext.getContext()));
		map.put("os", "android");
		map.put("chn", "examplechannel");
		map.put("avn", String.valueOf(Build.VERSION.SDK_INT));
		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl("https://api.example").addConverterFactory(
						GsonConverterFactory.create()).build();
		SwitchServiceApi serverApi = retrofit.create(SwitchServiceApi.class);
		// enqueue returns at once and the callback runs when the reply arrives, so config may
		// still hold the old value right after this call.
		serverApi.getSwitchConfig(map).enqueue(callback);
	}

	interface SwitchServiceApi {
		@GET("/ipo/api/gray/status")
		Call<SwitchConfig> getSwitchConfig(@QueryMap Map<String, String> map);
	}

	/**
	 * put the switch config in sharedPreference
	 */

	static void saveAccelerateInfo(SwitchConfig switchConfig) {

		SharedPreferences pref = AppContext.getContext()
				.getSharedPreferences("quick_charging",
						Activity.MODE_PRIVATE);
		SharedPrefsWriter writer = SharedPrefsWriter.getInstance();
		SharedPreferences.Editor editor = pref.edit();
		Gson gson = new Gson();
		StringWriter jsonWriter = new StringWriter();
		// A null config is stored as the JSON literal null rather than skipping the write, and the
		// constructor reads that back as a null config.
		if (switchConfig == null) {
			gson.toJson(JsonNull.INSTANCE, jsonWriter);
		} else {
			gson.toJson(switchConfig, switchConfig.getClass(), jsonWriter);
		}
		writer.applyEditor(editor.putString("switch_config",
                jsonWriter.toString()));
	}

	/**
	 * Returns the status of the first item whose tag matches; an unknown tag, a missing list or no
	 * config gives false. tag must be non-null.
	 */
	public final boolean isSwitchOn(String tag) {
		if (config != null && config.data != null) {
			for (SwitchItem item : config.data) {
				if (tag.equals(item.tag)) {
					return item.status;
				}
			}
		}

		return false;
	}
}
