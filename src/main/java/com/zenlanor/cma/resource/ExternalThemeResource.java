/*
 * Reads a theme archive from a file path. The path is set directly or restored from
 * key_external_theme_path, and save writes the ExternalActResource tag so ThemeManager can rebuild
 * this class.
 */
package com.zenlanor.cma.resource;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class ExternalThemeResource extends ThemeResourceBase {
	private final String pathKey = "key_external_theme_path";
	private String filePath;

	public ExternalThemeResource() {
		super();
	}

	@Override
	public final InputStream openStream(Context context) {
		InputStream is;
		// filePath must be set before this call, because new File(null) throws
		// NullPointerException and this line is outside the try.
		File file = new File(filePath);
		try {
			inputStream = new FileInputStream(file);
			is = inputStream;
			return is;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A missing file is only logged and gives null, which applyThemeStream treats as failure.
		return null;
	}

	@Override
	public final void save(SharedPreferences.Editor editor) {
		editor.putString("theme_resource_type_name", "ExternalActResource");
		editor.putString(pathKey, filePath);
	}

	@Override
	public final void load(SharedPreferences pref) {
		filePath = pref.getString(pathKey, null);
	}

	public final void setFilePath(String path) {
		filePath = path;
	}
}
