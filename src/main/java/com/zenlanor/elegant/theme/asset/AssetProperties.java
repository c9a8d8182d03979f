/*
 * Loads a properties file from an Android asset, decoded as UTF-8, and serves its values by key.
 */
package com.zenlanor.elegant.theme.asset;

import android.content.res.AssetManager;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * 主题方案Properties资源文件解析类
 */
public final class AssetProperties {
	private final Properties properties = new Properties();

	public final String getValue(String key) {
		String ret = properties.getProperty(key);
		// Absent keys give an empty string rather than null, so callers can assign the result
		// directly; if loading failed, every lookup gives an empty string.
		return ret == null ? "" : ret;
	}

	public final void loadFromAssets(AssetManager assetManager, String name) {
		try {
			InputStream is = assetManager.open(name);
			InputStreamReader inputStreamReader = new InputStreamReader(is,
					"UTF-8");
			// Load errors are only printed, so a failed load leaves the properties as they were
			// before.
			properties.load(inputStreamReader);

			is.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
