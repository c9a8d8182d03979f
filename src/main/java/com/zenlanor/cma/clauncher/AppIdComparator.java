package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.recommend.RecommendApp;
import com.zenlanor.cma.recommend.RecommendItem;

import java.util.Comparator;

/**
 * Orders RecommendApp items by ascending appId. If either item is not a RecommendApp, the pair
 * compares as equal.
 */
final class AppIdComparator implements Comparator {
	@Override
	public final int compare(Object first, Object second) {
		RecommendItem a = (RecommendItem) first;
		RecommendItem b = (RecommendItem) second;
		if ((a instanceof RecommendApp) && (b instanceof RecommendApp))
			return ((RecommendApp) a).getAppId() < ((RecommendApp) b).getAppId() ? -1: 1;
		return 0;
	}
}
