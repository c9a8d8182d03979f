/*
 * Deferred task that has a CmaWidgetHostView refresh its child at the stored index. The view must
 * be that type, or the cast throws.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;

final class WidgetChildUpdater
  implements Runnable
{
  final ShortcutHost owner;
  private final View host;
  private final int index;
  private final boolean force;

  WidgetChildUpdater(ShortcutHost owner, View view, int index, boolean force)
  {
    this.owner = owner;
    this.host = view;
    this.index = index;
    this.force = force;
  }

  public final void run()
  {
    ((CmaWidgetHostView)this.host).getChildAt(0);
    ((CmaWidgetHostView)this.host).updateChild(this.index);
  }
}
