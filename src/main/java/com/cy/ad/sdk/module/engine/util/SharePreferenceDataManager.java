/*
 * Provides static wrappers over SharedPreferences. Each one opens the named file in MODE_PRIVATE
 * and either reads one value with a caller-supplied default or writes one value. Writes use
 * commit, so they reach storage before the method returns. KEY pairs a key name with its default
 * value, and ADSXML holds a file name constant.
 */
package com.cy.ad.sdk.module.engine.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharePreference管理类
 */
public class SharePreferenceDataManager
{

    public static int getInt(Context context, String xmlName, String key,
            int defaultValue)
    {
        SharedPreferences preferences = context.getSharedPreferences(xmlName,
                Context.MODE_PRIVATE);
        // Returns defaultValue when the key is absent. SharedPreferences throws ClassCastException
        // if the stored value under that key is not an int; the long and string readers behave the
        // same way.
        return preferences.getInt(key, defaultValue);
    }

    public static void setInt(Context context, String xmlName, String key,
            int value)
    {
        SharedPreferences preferences = context.getSharedPreferences(xmlName,
                Context.MODE_PRIVATE);
        // commit blocks until the write finishes, and its success flag is not returned to the
        // caller; all three setters work this way.
        preferences.edit().putInt(key, value).commit();
    }

    public static long getLong(Context context, String xmlName, String key,
            long defaultValue)
    {
        SharedPreferences preferences = context.getSharedPreferences(xmlName,
                Context.MODE_PRIVATE);
        return preferences.getLong(key, defaultValue);
    }

    public static void setLong(Context context, String xmlName, String key,
            long value)
    {
        SharedPreferences preferences = context.getSharedPreferences(xmlName,
                Context.MODE_PRIVATE);
        preferences.edit().putLong(key, value).commit();
    }

    public static String getString(Context context, String xmlName, String key,
            String defaultValue)
    {
        SharedPreferences preferences = context.getSharedPreferences(xmlName,
                Context.MODE_PRIVATE);
        return preferences.getString(key, defaultValue);
    }

    public static void setString(Context context, String xmlName, String key,
            String value)
    {
        SharedPreferences preferences = context.getSharedPreferences(xmlName,
                Context.MODE_PRIVATE);
        preferences.edit().putString(key, value).commit();
    }

    /**
     * Bundles a preference key with the default used when reading it. T only documents the value
     * type, because callers pass key and defaultValue to the typed getters themselves.
     */
    public static class KEY<T>
    {
        public final String  key;
        public final T       defaultValue;

        public KEY(String key, T defaultValue)
        {
            this.key = key;
            this.defaultValue = defaultValue;
        }
    }

    /**
     * ads xml
     */
    public static class ADSXML
    {
        /**
         * Holds the file name "ads"; GoogleAdUtil uses its own file name instead of this one.
         */
        public static final String XML_NAME = "ads";
    }

}
