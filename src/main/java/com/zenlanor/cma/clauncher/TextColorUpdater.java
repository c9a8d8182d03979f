/*
 * Deferred task that sets a fixed text color on a view, which must be a TextView or the cast
 * throws.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;
import android.widget.TextView;

final class TextColorUpdater
  implements Runnable
{
  final ShortcutHost owner;
  private final View view;
  private final int color;

  TextColorUpdater(ShortcutHost owner, View view, int color)
  {
    this.owner = owner;
    this.view = view;
    this.color = color;
  }

  public final void run()
  {
    ((TextView)this.view).setTextColor(this.color);
  }
}
