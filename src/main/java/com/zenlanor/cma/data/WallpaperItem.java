package com.zenlanor.cma.data;

/** One entry of the wheel widget's paper list: its id (the next page starts after it) and its image path. */
public final class WallpaperItem {
	private final String id;
	private final String path;

	public WallpaperItem(String id, String path) {
		this.id = id;
		this.path = path;
	}

	public String getId() {
		return id;
	}

	public String getPath() {
		return path;
	}
}
