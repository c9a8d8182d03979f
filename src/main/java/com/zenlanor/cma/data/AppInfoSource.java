package com.zenlanor.cma.data;

import java.util.List;

/**
 * A source of built-in app entries, read once and closed.
 */
public interface AppInfoSource {

	List<AppEntry> queryApps();

	void close();
}
