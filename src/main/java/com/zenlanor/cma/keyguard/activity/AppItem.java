/*
 * Holds one app row's data: icon, label, package name and checked state.
 */
package com.zenlanor.cma.keyguard.activity;

import android.graphics.Bitmap;

final class AppItem
{
  Bitmap icon;
  String label;
  String packageName;
  boolean checked;
}
