/*
 * Deferred task that calls setNameTextColor with the stored index and animate flag on a view that
 * must be a FolderIcon, or the cast throws.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;

final class FolderIconUpdater
  implements Runnable
{
  final ShortcutHost owner;
  private final View view;
  private final int index;
  private final boolean animate;

  FolderIconUpdater(ShortcutHost owner, View view, int index, boolean animate)
  {
    this.owner = owner;
    this.view = view;
    this.index = index;
    this.animate = animate;
  }

  public final void run()
  {
    ((FolderIcon)this.view).setNameTextColor(this.index, this.animate);
  }
}
