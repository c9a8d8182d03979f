package com.zenlanor.cma.clauncher;

/**
 * Implemented by types that report a name through getName.
 */
interface NamedItem {
  String getName();

  /** The picker's OK with at least minCount apps: the picked apps. */
  void onPicked(AppInfo[] apps);
}
