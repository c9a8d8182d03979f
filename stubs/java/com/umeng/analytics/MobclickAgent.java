/*
 * Stand-in for the Umeng analytics SDK's MobclickAgent, which no package registry serves.
 * It keeps only the calls that the app makes and writes each event to the log instead of
 * sending it to the analytics service.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, "event " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.i(TAG, "event " + eventId + " label " + label);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        Log.i(TAG, "event " + eventId + " " + attributes);
    }

    public static void onEventBegin(Context context, String eventId) {
        Log.i(TAG, "begin " + eventId);
    }

    public static void onEventEnd(Context context, String eventId) {
        Log.i(TAG, "end " + eventId);
    }

    public static void onResume(Context context) {
        Log.i(TAG, "resume " + context);
    }

    public static void onPause(Context context) {
        Log.i(TAG, "pause " + context);
    }

    /**
     * Only logs; Umeng's call saves the pending statistics before the process is killed.
     */
    public static void onKillProcess(Context context) {
        Log.i(TAG, "kill process");
    }
}
