/*
 * Hashes a whole file with MD5 to check downloads. The file is read in 8 KB chunks, so a large
 * file is never held in memory at once.
 */
package com.zenlanor.elegant.checksum;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Checksums of downloaded files.
 */
public final class ChecksumUtils {

    private ChecksumUtils() {
    }

    /** The MD5 of the file's bytes as 32 lowercase hex digits, or null when it cannot be read. */
    public static String computeDigest(File file) {
        InputStream in = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                md5.update(buffer, 0, n);
            }
            // BigInteger with signum 1 reads the 16 digest bytes as a non-negative number, and
            // %032x pads with leading zeros, so a digest that starts with a zero byte still gives
            // 32 digits.
            return String.format("%032x", new BigInteger(1, md5.digest()));
        } catch (IOException e) {
            return null;
        } catch (NoSuchAlgorithmException e) {
            return null;
        } finally {
            // in is still null when the file could not be opened, and then close is skipped; a
            // failing close is only printed, and the digest already computed is still returned.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
