/*
 * Makes one blocking HTTP GET with lastPicId as a query parameter, reads the whole body as UTF-8
 * and turns data.paperList into WallpaperItems. A network error gives an empty list, while a
 * malformed body reaches the caller as JSONException. On Android it must run off the main thread.
 */
package com.zenlanor.cma.wheelwidget;

import com.zenlanor.cma.data.WallpaperItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Reads the wheel widget's paper list: the wallpapers after lastPicId (from the first without
 * one), "data.paperList" entries with "id" and "path" as the wallpaper store's lists have them.
 */
final class PaperListFetcher {

	ArrayList<WallpaperItem> fetch(String lastPicId, String url) throws JSONException {
		ArrayList<WallpaperItem> papers = new ArrayList<WallpaperItem>();
		String text;
		try {
			// A null lastPicId goes out as an empty value, asking for the list from the start.
			HttpURLConnection connection = (HttpURLConnection) new URL(url + "?lastPicId="
					+ URLEncoder.encode(lastPicId == null ? "" : lastPicId, "UTF-8")).openConnection();
			// Ten seconds each for connecting and for reading.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			InputStream in = connection.getInputStream();
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1; ) {
					out.write(buffer, 0, n);
				}
				text = out.toString("UTF-8");
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return papers;
		}
		// A missing key here, or in any entry below, throws and discards the whole list.
		JSONArray list = new JSONObject(text).getJSONObject("data").getJSONArray("paperList");
		for (int i = 0; i < list.length(); i++) {
			JSONObject paper = list.getJSONObject(i);
			// Entries keep the server's order.
			papers.add(new WallpaperItem(paper.getString("id"), paper.getString("path")));
		}
		return papers;
	}
}
