/*
 * Plain row data that Gson fills from the catalog JSON and that the downloader builds by hand for
 * local files.
 */
package com.zenlanor.cma.ringtone.model;

/** One ringtone (or category) as the catalog lists it; local ringtones carry their file path as url. */
public class RingtoneItem {
	public int id;
	public String name;
	public String url;
}
