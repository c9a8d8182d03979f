/*
 * Static helpers that walk a file tree. containsMatch looks for a file name containing the MD5
 * hash of a string, readTmpFileInfo reads a size and a bracketed number from a .tmp file, and
 * deleteRecursively removes a tree. The results of the first two are kept in static fields shared
 * across calls.
 */
package com.zenlanor.elegant.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import com.zenlanor.cma.cache.Md5Hash;

public final class TmpFileUtils {
    private static long[] tmpFileInfo = new long[2];
    public static boolean found = false;

    public static boolean containsMatch(File file, String s) {
        int i;
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            boolean any = false;
            for (i = 0; i < files.length; i++) {
                if (containsMatch(files[i], s)) {
                    any = true;
                }
            }
            // A directory reports true if any descendant matched; the shared found field is
            // overwritten at each level and ends with the outermost result.
            found = any;
        } else if (file.getName().contains(new Md5Hash(s).getHash())) {
            found = true;
        } else {
            found = false;
        }

        return found;
    }

    public static long[] readTmpFileInfo(File file) throws IOException {
        // Defaults are a size of 1 and a number of 0, returned unchanged when no .tmp file is
        // found.
        tmpFileInfo[0] = 1L;
        tmpFileInfo[1] = 0L;
        return collectTmpFileInfo(file);
    }

    private static long[] collectTmpFileInfo(File file) throws IOException {
        int i;
        if (file.isDirectory()) {
            i = 0;
            File[] files = file.listFiles();
            while (i < files.length) {
                collectTmpFileInfo(files[i]);
                i++;
            }
        } else if (file.getName().endsWith(".tmp")) {
            long[] info = tmpFileInfo;
            long size = 0L;
            if (file.exists()) {
                FileInputStream inputStream = new FileInputStream(file);
                // available() gives the bytes readable without blocking, and that count is used as
                // the file size.
                size = inputStream.available();
                inputStream.close();
            }
            info[0] = size;
            // Parses the number between the first '[' and the first ']', so a[4096].tmp gives
            // 4096; when there are several .tmp files, the last one visited wins.
            tmpFileInfo[1] = Long.valueOf(file.getName().substring(file.getName().indexOf("[") + 1, file.getName().indexOf("]")));
        }
        return tmpFileInfo;
    }

    public static void deleteRecursively(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                deleteRecursively(files[i]);
            }
        } else {
            file.delete();
        }
        // Each directory is deleted after its children, so it is already empty by then.
        file.delete();
    }
}
