/*
 * Unpacks theme archives into the .cma_theme folder under the app's files directory and records
 * the applied source in spf_theme. applyThemeSource opens a source and passes the stream to
 * applyThemeStream. Only on success does it clear spf_theme, save the source's keys and reset the
 * applied flag to false. applyThemeFromPath does the same for a DIY theme name and then clears the
 * in-use mark in ThemeDao. unzip checks that each entry's canonical path stays inside the target
 * folder and returns false on any exception or error.
 */
package com.zenlanor.cma.resource;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenlanor.cma.AppStorage;
import com.zenlanor.elegant.theme.store.ThemeDao;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ThemePaths {

	public static String getThemeDir(Context context) {
		// This is the same folder that applyThemeStream builds from getFilesDir and .cma_theme.
		return new String(context.getFilesDir().getAbsolutePath()
				+ "/.cma_theme");
	}

	public static void applyThemeFromPath(Context context, String path) {
		DiyResourceSource rs = new DiyResourceSource();
		rs.setThemeName(path);
		applyThemeSource(context, new ApplyResult(), rs);
		rs.release();
		// null is cast to String so the call resolves to the String overload of setInUse.
		new ThemeDao(context).setInUse((String) null);
	}

	public static void setThemeApplied(Context context, boolean applied) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				"spf_theme", Context.MODE_MULTI_PROCESS).edit();
		editor.putBoolean("theme_theme_apply", applied);
		editor.commit();
	}

	public static void broadcastApplyResult(Context context, boolean result,
			String errorMsg) {
		Intent intent = new Intent("cyou.cma.clauncher.theme.apply.result");
		intent.putExtra("status", result);
		// The exception extra is added only for non-empty text, so receivers must handle its
		// absence.
		if (!TextUtils.isEmpty(errorMsg)) {
			intent.putExtra("exception", errorMsg);
		}
		context.sendBroadcast(intent);
	}

	public static void applyThemeSource(Context context, ApplyResult result,
			ThemeCallback source) {
		InputStream is = source.openStream(context);
		applyThemeStream(context, result, is);
		if (result.success) {
			/* save theme source after it's applied successfully. */
			SharedPreferences sp = context.getSharedPreferences("spf_theme",
					Context.MODE_MULTI_PROCESS);
			SharedPreferences.Editor e = sp.edit();
			// Clearing first removes the keys of the previous source type, so loadTheme later sees
			// only this source's tag and keys.
			e.clear();
			source.save(e);
			e.putBoolean("theme_theme_apply", false);
			e.commit();
		}
	}

	public static ApplyResult applyThemeStream(Context context,
			ApplyResult result, InputStream is) {
		java.io.File themeDir = new java.io.File(context.getFilesDir(),
				".cma_theme");

		if (!themeDir.exists()) {
			themeDir.mkdirs();
		}
		// This runs before the null check, so the folder is prepared even when no stream was
		// opened.
		AppStorage.prepareDirectory(themeDir, false);
		if (is == null) {
			result.success = false;
		} else {
			// unzip stops at the first failing entry and returns false; entries written before it
			// stay on disk.
			result.success = unzip(is, themeDir.getAbsolutePath());
		}

		return result;
	}

	private static boolean unzip(InputStream is, String strDir) {
		boolean flag = true;
		ZipInputStream zis = new ZipInputStream(new BufferedInputStream(is));
		try {
			for (ZipEntry e = zis.getNextEntry(); e != null; e = zis
					.getNextEntry()) {

				String zipEntryName = e.getName();

				// Reject entries that would be written outside the theme directory
				String basePath = new File(strDir).getCanonicalPath();
				String targetPath = new File(strDir + File.separator + zipEntryName).getCanonicalPath();
				// Example: with strDir /f/.cma_theme, entry ../x resolves to /f/x and throws; the
				// separator in the prefix test also rejects a sibling such as /f/.cma_theme2.
				if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
					throw new IOException("Zip entry outside theme directory: " + zipEntryName);
				}

				if (e.isDirectory()) {
					(new File(strDir + File.separator + zipEntryName)).mkdirs();
				} else {
					File file = new File(strDir + File.separator + zipEntryName);
					File parent = file.getParentFile();
					// Parent folders are created for files whose directory entry did not come
					// first in the archive.
					if (!parent.exists()) {
						parent.mkdirs();
					}
					FileOutputStream fos = new FileOutputStream(file);
					try {
						byte[] buf = new byte[1024];
						int c = 0;

						// read returns -1 at the end of the current entry, not at the end of the
						// archive.
						while ((c = zis.read(buf)) != -1)
							fos.write(buf, 0, c);
					} finally {
						fos.flush();
						try {
							// sync forces the bytes to storage before close; if it fails, the
							// error is only logged and the unzip still succeeds.
							fos.getFD().sync();
						} catch (Exception err) {
							err.printStackTrace();
						} catch (Error err) {
							err.printStackTrace();
						}
						fos.close();
					}
				}
			}
		} catch (Exception ex) {
			flag = false;
			ex.printStackTrace();
		} catch (Error ex) {
			flag = false;
			ex.printStackTrace();
		} finally {
			try {
				zis.closeEntry();
			} catch (Exception ex) {
				ex.printStackTrace();
			} catch (Error ex) {
				ex.printStackTrace();
			}

			try {
				zis.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			} catch (Error ex) {
				ex.printStackTrace();
			}
		}
		return flag;
	}
}
