/*
 * A plain holder for one theme's fields: all public, no behavior, and even status, size and the
 * flags are kept as text.
 */
package com.zenlanor.elegant.theme.model;

import java.util.List;

/**
 * One row of the theme table (ThemeDao): the theme's identity, texts, files and state.
 */
public class ThemeModel {
    public String onlyId;
    public String remoteId;
    public String themeId;
    public String name;
    public String url;
    public String path;
    public String thumbnail;
    /**
     * Nothing here creates the list, so it is null until set.
     */
    public List<String> previews;
    public String title;
    public String description;
    public String author;
    public String category;
    public String size;
    public String totalSize;
    public String price;
    public String recommendTime;
    public String resourceFrom;
    public String source;
    public String status;
    public String downloadTime;
    public String inUse;
    public String applied;
    public String flag;
}
