/*
 * Collects static helpers for app-private files and preferences: reading and writing text line by
 * line, picking random line indexes, saving search history and hot words, comparing a file's
 * digest and splitting a bracketed string list. readLines, randomIndexes and selectByIndexes can
 * be combined to pick up to ten random lines from a file. saveHotWords writes through
 * getOrCreateFile and writeLines and records the result in preferences only when the write
 * succeeds.
 */
package com.zenlanor.elegant.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenlanor.elegant.checksum.ChecksumUtils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public final class FileUtils {

	/**
	 * Platform line separator, which writeLines appends after every line.
	 */
	public static final String lineSeparator = System
			.getProperty("line.separator");

	/**
	 * 获取文件夹下的文件
	 */
	public static File getOrCreateFile(final Context context, final String fileName) {
		// A failure to create the file is ignored, so the returned File may not exist.
		File file = new File(context.getFilesDir(), fileName);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
			}
		}
		return file;
	}


	/**
	 * 获取文件名
	 */
	public static String getFileName(final String name) {
		int index = name.lastIndexOf('/');
		return index > 0 ? name.substring(index) : name;
	}

	/**
	 * Generate at most MAX_WORDS distinct indexes between 0 and sumWords - 1
	 *
	 * @param sumWords - the number of available indexes
	 * @return all indexes if sumWords is at most MAX_WORDS, otherwise MAX_WORDS
	 * random ones; null if sumWords is not positive
	 */
	public static ArrayList<Integer> randomIndexes(final int sumWords) {
		final int MAX_WORDS = 10;
		if (sumWords <= 0) {
			return null;
		}
		ArrayList<Integer> selectedIndexes = new ArrayList<Integer>();
		if (MAX_WORDS >= sumWords) {
			for (int i = 0; i < sumWords; i++) {
				selectedIndexes.add(i);
			}
		} else {
			Random r = new Random();
			int value;
			do {
				// Draws repeat until ten distinct values are collected. This branch runs only when
				// sumWords exceeds ten, so enough distinct values exist; for example, sumWords = 3
				// instead takes the other branch and returns [0, 1, 2].
				value = r.nextInt(sumWords);
				if (!selectedIndexes.contains(value)) {
					selectedIndexes.add(value);
				}

			} while (selectedIndexes.size() < MAX_WORDS);

		}
		return selectedIndexes;
	}

	/**
	 * Returns null for a null or missing file; a read error stops reading and returns the lines
	 * read so far.
	 */
	public static ArrayList<String> readLines(final File file) {
		if (file == null || !file.exists()) {
			return null;
		}
		final int DEFAULT_NUMBER_OF_LINES = 50;
		FileInputStream inputStream = null;
		InputStreamReader streamReader = null;
		BufferedReader bufferedReader = null;
		ArrayList<String> lines = new ArrayList<String>(DEFAULT_NUMBER_OF_LINES);
		try {
			inputStream = new FileInputStream(file);
			streamReader = new InputStreamReader(inputStream);
			bufferedReader = new BufferedReader(streamReader);
			String line;
			while ((line = bufferedReader.readLine()) != null) {
				lines.add(line);
			}
		} catch (final FileNotFoundException e) {
			// do nothing
		} catch (final IOException e) {
			// do nothing
		} finally {
			closeQuietly(inputStream);
			closeQuietly(streamReader);
			closeQuietly(bufferedReader);
		}
		return lines;
	}

	public static ArrayList<String> selectByIndexes(final ArrayList<String> fromLines,
													final ArrayList<Integer> byIndexes) {
		// The result follows the order of fromLines, not of byIndexes. Out-of-range indexes are
		// skipped and a repeated index adds its line once; for example, lines [a, b, c, d] with
		// indexes [3, 1] give [b, d].
		int fromLinesSize = fromLines.size();
		int byIndexesSize = byIndexes.size();
		ArrayList<String> selectedWords = new ArrayList<String>(byIndexesSize);

		for (int i = 0; i < fromLinesSize; i++) {
			if (byIndexes.contains(i)) {
				selectedWords.add(fromLines.get(i));
			}
		}
		return selectedWords;
	}

	public static void saveSearchHistory(final Context context, final Map<String, Long> history) {
		SharedPreferences preferences = context.getSharedPreferences("search_history", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		// Clearing first makes the stored preferences match the given map exactly, so keys absent
		// from the map are dropped.
		edit.clear();
		Set<Map.Entry<String, Long>> entrySet = history.entrySet();
		for (Map.Entry<String, Long> entry : entrySet) {
			edit.putLong(entry.getKey(), entry.getValue());
		}
		edit.commit();
	}

	public static void saveHotWords(final Context context, final String[] words) {
		File hwdFile = getOrCreateFile(context, "theme_hot_word.txt");
		boolean success = writeLines(hwdFile, words);
		// The file path and save time are recorded only after every line was written.
		if (success) {
			SharedPreferences.Editor edit = context.getSharedPreferences("hwd_record", Context.MODE_PRIVATE).edit();
			edit.putString("hwd_file_name", hwdFile.getPath());
			edit.putLong("hwd_file_time", System.currentTimeMillis());
			edit.commit();
		}
	}

	public static void closeQuietly(final Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (final IOException ioe) {
				//// ignore
			}
		}
	}

	/**
	 * The comparison ignores case. A null or missing file or an empty checksum returns false
	 * before any digest is computed.
	 */
	public static boolean checksumMatches(final File file, final String checksum) {
		if (file == null || !file.exists() || TextUtils.isEmpty(checksum)) {
			return false;
		}
		String fileCheckSum = ChecksumUtils.computeDigest(file);
		return checksum.equalsIgnoreCase(fileCheckSum);
	}

	private static boolean writeLines(final File file, final String[] lines) {
		boolean success = true;
		FileWriter writer = null;
		try {
			// Opening with append set to false truncates the file. Every line, the last included,
			// is followed by lineSeparator, and any IOException makes the result false.
			writer = new FileWriter(file, false);
			for (String line : lines) {
				writer.write(line);
				writer.write(lineSeparator);
			}
		} catch (IOException e) {
			success = false;
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (final IOException ioe) {
					// ignore
				}
			}
		}
		return success;
	}

	public static String[] parseStringArray(final String content) {
		if (TextUtils.isEmpty(content)) {
			return null;
		}
		final String regEx = "\\[|\"|\\]";
		// Every '[', '"' and ']' is removed and the rest is split on commas, keeping whitespace.
		// Example: ["a","b"] becomes a,b and then {a, b}. Because split drops trailing empty
		// strings, [a,] gives {a}.
		String clearString = content.replaceAll(regEx, "");
		if (clearString.contains(",")) {
			return clearString.split(",");
		}
		return new String[]{clearString};
	}
}
