/*
 * Keeps wallpaper lists in memory in one lazily created instance: types 1, 2, 3 and 4 map to the
 * featured, latest, downloaded and recommended lists, and categories have their own list. addUnits
 * appends parsed pages, while the static setters replace categories and recommendations whole.
 */
package com.zenlanor.elegant.wallpaper.dao;

import java.util.ArrayList;
import java.util.List;

/**
 * the data cache for wallpaper, including latest/featured/recommended/category
 */
public final class WallPaperListCache {

	public static WallPaperListCache instance = null;
	public ArrayList<WallPaperUnit> featuredUnits = new ArrayList<WallPaperUnit>();
	public ArrayList<WallPaperUnit> latestUnits = new ArrayList<WallPaperUnit>();
	public ArrayList<WallPaperUnit> downloadedUnits = new ArrayList<WallPaperUnit>();
	public ArrayList<WallPaperUnit> recommendUnits = new ArrayList<WallPaperUnit>();
	public ArrayList<WallPaperCategoryModel> categoryUnits = new ArrayList<WallPaperCategoryModel>();

	public static WallPaperListCache getInstance() {
		if (instance == null) {
			instance = new WallPaperListCache();
		}
		return instance;
	}

	/**
	 * A null argument leaves the list as it is; otherwise the same ArrayList object is cleared and
	 * refilled, so holders of the reference see the new contents.
	 */
	public static void setRecommendUnits(ArrayList<WallPaperUnit> recommendUnits) {
		if (recommendUnits != null) {
			WallPaperListCache.getInstance().recommendUnits.clear();
			WallPaperListCache.getInstance().recommendUnits
					.addAll(recommendUnits);
		}
	}

	public final void clearDownloaded() {
		downloadedUnits.clear();
	}

	public static void setCategoryModels(List<WallPaperCategoryModel> models) {
		if (models != null) {
			WallPaperListCache.getInstance().categoryUnits.clear();
			WallPaperListCache.getInstance().categoryUnits.addAll(models);
		}
	}

	/**
	 * Appends each model whose id is not yet in the list for type, including ids added earlier in
	 * this call; existing [a] plus models [a,b,b] gives [a,b]. An unknown type gives a null list
	 * and throws NullPointerException on the first model, as does a null id in the list.
	 */
	public final void addUnits(final int type, final List<WallPaperUnit> models) {
		boolean exist = false;
		for (int i = 0; i < models.size(); i++) {
			for (int j = 0; j < this.getUnitsByType(type).size(); j++) {
				if (this.getUnitsByType(type).get(j).id.equals(models.get(i).id)) {
					exist = true;
					break;
				}
			}
			if (!exist) {
				this.getUnitsByType(type).add(models.get(i));
			}
			// Reset so the next model starts as not found.
			exist = false;
		}
	}

	/**
	 * Returns the live list, not a copy, or null for any type outside 1 to 4; categories cannot be
	 * reached from here.
	 */
	public final ArrayList<WallPaperUnit> getUnitsByType(int type) {
		ArrayList<WallPaperUnit> unitsThisKind = null;
		switch (type) {
		case 1:
			unitsThisKind = featuredUnits;
			break;
		case 2:
			unitsThisKind = latestUnits;
			break;
		case 3:
			unitsThisKind = downloadedUnits;
			break;
		case 4:
			unitsThisKind = recommendUnits;
			break;
		default:
			break;
		}
		return unitsThisKind;
	}

	/**
	 * Empties all five lists in place and keeps the same list objects.
	 */
	public static void clearAll() {
		getInstance().featuredUnits.clear();
		getInstance().latestUnits.clear();
		getInstance().downloadedUnits.clear();
		getInstance().recommendUnits.clear();
		getInstance().categoryUnits.clear();
	}
}
