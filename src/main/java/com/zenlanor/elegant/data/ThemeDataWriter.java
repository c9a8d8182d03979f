/*
 * Writes one ThemeRecord into ElegantProvider's native_theme list URI (code 1) through the content
 * resolver. It returns -1 for a null record, 1 once the insert returns, and 0 when the provider
 * throws SQLException. Callers such as ThemeMigrater therefore count a theme only when the result
 * is positive.
 */
package com.zenlanor.elegant.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.net.Uri;
import android.util.Log;

public final class ThemeDataWriter {
	public static final Uri NATIVE_THEME_URI = Uri.parse("content://com.zenlanor.providers.elegantprovider/native_theme");
	
	
	public static long insertTheme(Context context,ThemeRecord theme) {
	      long result = -1L;
	      if(theme != null) {
	          result = 0L;
	          ContentValues values = new ContentValues(11);
	          ContentResolver resolver = context.getContentResolver();
	          values.put("unique_id", theme.uniqueId);
	          values.put("title", theme.title);
	          values.put("description", theme.description);
	          values.put("author", theme.author);
	          // The record's url field is stored in the amr column.
	          values.put("amr", theme.url);
	          values.put("thumbnail", theme.thumbnail);
	          values.put("previews", theme.previews);
	          values.put("size", theme.size);
	          values.put("source", theme.source);
	          values.put("status", theme.status);
	          values.put("time", theme.time);
	          values.put("path", theme.path);
	          try {
	             // Exceptions other than SQLException pass to the caller.
	             Uri uri = resolver.insert(NATIVE_THEME_URI, values);
	             Log.e("jdoe", "result:" + uri);
	             result = 1L;
	          } catch(SQLException e) {
	             Log.e("ThemeContract", "Failed to add theme data to provider:" + e.getMessage());
	          }
	      }
	      return result;
	  }
}
