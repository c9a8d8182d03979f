package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.recommend.RecommendApp;
import com.zenlanor.cma.recommend.RecommendItem;

import java.util.Comparator;

/**
 * Orders RecommendApp items by ascending appId. RecommendApp items come before other items, and
 * two items that are not RecommendApp compare as equal.
 */
final class AppIdComparator implements Comparator {
	@Override
	public final int compare(Object first, Object second) {
		RecommendItem a = (RecommendItem) first;
		RecommendItem b = (RecommendItem) second;
		if ((a instanceof RecommendApp) && (b instanceof RecommendApp)) {
			if (((RecommendApp) a).getAppId() < ((RecommendApp) b).getAppId())
				return -1;
			return ((RecommendApp) a).getAppId() > ((RecommendApp) b).getAppId() ? 1 : 0;
		}
		if (a instanceof RecommendApp)
			return -1;
		if (b instanceof RecommendApp)
			return 1;
		return 0;
	}
}
