/*
 * Runnable posted after a refresh that scrolls the owning fragment's list back to its top.
 */
package com.zenlanor.elegant.theme.fragment;

final class TopTabRefreshTask implements Runnable {

  final ThemeTopTabFragment owner;

  TopTabRefreshTask(ThemeTopTabFragment fragment) {
    owner = fragment;
  }

  @Override public final void run() {
    owner.scrollToTop();
  }
}
