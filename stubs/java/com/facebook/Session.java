/*
 * Stand-in for the Facebook SDK 3.x Session (a sign-in service, not rebuilt here).
 * No one is ever signed in: there is no active session.
 */
package com.facebook;

public class Session {

    public interface StatusCallback {
    }

    /**
     * Always null; the SDK returns the active session once one is set.
     */
    public static Session getActiveSession() {
        return null;
    }

    public boolean isOpened() {
        return false;
    }
}
