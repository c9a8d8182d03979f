/*
 * Carries a theme's descriptive text fields. Only title and url have getters; the other fields are
 * set through setters.
 */
package com.zenlanor.cma.cache;

public final class ThemeInfo {
	/**
	 * Package-private, so code in this package can read description, category, thumbnail and
	 * author directly.
	 */
	String description;
	String title;
	String category;
	String thumbnail;
	String author;
	String url;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getUrl() {
		return url;
	}
	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setCategory(String category) {
		this.category = category;
	}
}
