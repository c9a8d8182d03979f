/*
 * Compares two dotted version strings by their first three numeric segments only, so any further
 * segments are ignored.
 */
package com.zenlanor.cma.welcomeActivity;

public final class VersionUtil {
	public static int compareVersion(String local, String remote) {
		int ret = -1;
		String[] localVersions;
		String[] remoteVersions;
		try {
			localVersions = local.split("\\.");
			remoteVersions = remote.split("\\.");
		} catch (Exception e) {
			return ret;
		}
		int result = -1;
		// compare first version
		result = compareSegment(localVersions[0], remoteVersions[0]);
		if (result == -1) {
			ret = -1;
		} else if (result == 1) {
			ret = 1;
		} else {
			result = compareSegment(localVersions[1], remoteVersions[1]);
			if (result == -1) {
				ret = -1;
			} else if (result == 1) {
				ret = 1;
			} else {
				result = compareSegment(localVersions[2], remoteVersions[2]);
				if (result == -1) {
					ret = -1;
				} else if (result == 1) {
					ret = 1;
				} else {
					ret = 0;
				}
			}
		}
		switch (ret) {
		case 1:
			return 1;
		case 0:
			return 0;
		default:
			return -1;
		}
	}

	/**
	 * The sense is inverted: 1 means a is smaller and -1 means a is larger. A parse failure also
	 * yields -1.
	 */
	private static int compareSegment(String a, String b) {
		int ret = -1;
		try {
			int aNum = Integer.parseInt(a);
			int bNum = Integer.parseInt(b);
			if (aNum < bNum) {
				ret = 1;
			} else if (aNum == bNum) {
				ret = 0;
			} else {
				ret = -1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
}
