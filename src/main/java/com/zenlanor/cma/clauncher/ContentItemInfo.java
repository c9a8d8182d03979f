/*
 * A desktop item whose click can lead on to another app through goalIntent.
 */
package com.zenlanor.cma.clauncher;

import android.content.Intent;

/**
 * A desktop item that shows content of its own (tool widgets); goalIntent is the app its click
 * leads to when one is set.
 */
public class ContentItemInfo extends ItemInfo {
    public Intent goalIntent;
}
