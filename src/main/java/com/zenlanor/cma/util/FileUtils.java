/*
 * Helpers for files on external storage: locating and creating the background folder, deleting
 * trees and renaming in place.
 */
package com.zenlanor.cma.util;

import android.os.Environment;

import java.io.File;

public final class FileUtils {

	public static final String backgroundFolderName = "folderBg" + File.separator;

	/**
	 * Returns <external storage>/sample.home.data/folderBg/, creating any missing directories
	 * along the way.
	 */
	public static File getBackgroundFolder() {
		int dirLen = Environment.getExternalStorageDirectory().getAbsolutePath().length();
		File file = new File(new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().getAbsolutePath().substring(0, dirLen))).append(File.separator).append("sample.home.data").append(File.separator).toString() + backgroundFolderName);

		if (!file.exists()) {
			file.mkdirs();
		}

		return file;
	}

	public static void deleteRecursively(File file) // 删除文件
	{
		// Children are deleted first because a directory has to be empty to delete; a null listing
		// skips straight to the delete.
		if (file.isDirectory()) {

			File[] files = file.listFiles();

			if ((files != null) && (files.length > 0)) {
				for (int i = 0; i < files.length; i++) {
					deleteRecursively(files[i]);
				}
			}
		}
		file.delete();
	}

	public static void renameFile(File file, String newName)// 重命名文件
	{
		String oldName = file.getName();
		if (!oldName.equals(newName)) {
			file.renameTo(new File(file.getParent(), newName));
		}
	}
}
