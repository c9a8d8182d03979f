/*
 * Lists storage locations using one of three strategies chosen by API level, and separately
 * reports the primary external storage path. KitKat and later use the app's external files
 * directories. Versions above Ice Cream Sandwich call StorageManager's volume methods by
 * reflection. Older versions keep the block-device mount points from /proc/mounts that
 * /system/etc/vold.fstab also declares.
 */
package com.zenlanor.elegant.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Scanner;

public final class StorageUtils {

	public static String getExternalStoragePath() {
		File file = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			file = Environment.getExternalStorageDirectory();
		}

		// Returns null when the external storage state is anything other than mounted.
		return file != null ? file.getAbsolutePath() : null;
	}

	/**
	 * Returns the available storage paths, found in a way that depends on the API level
	 */
	public static ArrayList<String> getStoragePaths(final Context context) {
		final ArrayList<String> storageDirs = new ArrayList<>(4);
		int sdkLevel = android.os.Build.VERSION.SDK_INT;

		if (sdkLevel >= Build.VERSION_CODES.KITKAT) {
			// This branch yields the app-specific directory on each volume, not the volume root
			// that the other two branches return.
			storageDirs.addAll(getExternalFilesDirPaths(context));
		} else if (sdkLevel > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			storageDirs.addAll(getVolumePathsReflect(context));
		} else {
			storageDirs.addAll(getMountedPaths());
		}
		return storageDirs;
	}

	/* Mounted paths check */
	private static ArrayList<String> getMountedPaths() {
		ArrayList<String> mounted = readProcMountsPaths();
		ArrayList<String> voldMounts = readVoldFstabPaths();

		// Removing through the iterator avoids a ConcurrentModificationException while filtering.
		// If vold.fstab cannot be read, its list is empty and every mount is dropped.
		Iterator<String> iterator = mounted.iterator();

		while (iterator.hasNext()) {
			String entry = iterator.next();
			if (!voldMounts.contains(entry)) {
				iterator.remove();
			}
		}

		return mounted;
	}

	@SuppressLint("NewApi")
	private static ArrayList<String> getExternalFilesDirPaths(final Context context) {
		// Null entries, which stand for volumes that are not available, are skipped.
		File[] dirs = context.getExternalFilesDirs(null);
		ArrayList<String> paths = new ArrayList<>(dirs.length + 1);

		for (File dir : dirs) {
			if (dir != null) {
				paths.add(dir.getPath());
			}
		}

		return paths;
	}

	/* Reads the mounted volumes through StorageManager's hidden methods */
	private static ArrayList<String> getVolumePathsReflect(Context context) {
		StorageManager storageManager =
				(StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
		ArrayList<String> list = new ArrayList<>(4);
		try {
			Method getVolumePaths = StorageManager.class.getMethod("getVolumePaths");
			// Only paths whose reflected state equals MEDIA_MOUNTED are kept, each once. A
			// reflection failure is printed, and the paths gathered so far are returned.
			String[] paths = (String[]) getVolumePaths.invoke(storageManager);
			if (paths != null) {
				for (int i = 0; i < paths.length; i++) {
					String path = paths[i];
					Method getVolumeState = StorageManager.class.getMethod("getVolumeState", String.class);
					String state = (String) getVolumeState.invoke(storageManager, path);
					if (Environment.MEDIA_MOUNTED.equals(state)) {
						if (!list.contains(path)) {
							list.add(path);
						}
					}
				}
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		return list;
	}

	private static ArrayList<String> readVoldFstabPaths() {
		ArrayList<String> paths = new ArrayList<>();
		File voldFile = new File("/system/etc/vold.fstab");
		Scanner scanner = null;
		try {
			scanner = new Scanner(new FileInputStream(voldFile));
			while (scanner.hasNextLine()) {
				String line = scanner.nextLine();
				// The third whitespace-separated field is the mount point, and everything from its
				// first colon on is cut, so /mnt/sdcard:5 becomes /mnt/sdcard. A missing file
				// yields an empty list.
				if (line.startsWith("dev_mount") || line.startsWith("fuse_mount")) {
					String[] lineElements = line.split("\\s+");
					String element = lineElements[2];
					if (element.contains(":")) {
						element = element.substring(0, element.indexOf(":"));
					}
					paths.add(element);
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (scanner != null)
				scanner.close();
		}
		return paths;
	}

	private static ArrayList<String> readProcMountsPaths() {
		ArrayList<String> paths = new ArrayList<>();
		File voldFile = new File("/proc/mounts");
		Scanner scanner = null;
		try {
			scanner = new Scanner(new FileInputStream(voldFile));
			while (scanner.hasNextLine()) {
				String line = scanner.nextLine();
				// Keeps the second field, the mount point, of each block-device line without asec,
				// each once.
				if (line.startsWith("/dev/block") && !line.contains("asec")) {
					String[] lineElements = line.split("\\s+");
					String element = lineElements[1];
					if (!paths.contains(element)) {
						paths.add(element);
					}
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (scanner != null)
				scanner.close();
		}
		return paths;
	}


}
