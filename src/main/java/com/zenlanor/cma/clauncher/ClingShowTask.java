/*
 * Runnable that showCling posts after a delay. It builds the cling overlay and adds it as a
 * window, and on devices matched by the brand check with a newer SDK it starts polling for the
 * chooser to close. Any exception along the way falls back to the plain toast hint.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.view.ViewGroup;

import com.zenlanor.cma.clauncher.util.SdkVersion;

final class ClingShowTask
  implements Runnable
{
  private final Context context;

  ClingShowTask(Context context)
  {
    this.context = context;
  }

  public final void run()
  {
    try
    {
      ViewGroup clingLayout = HomeClingHelper.createClingLayout(this.context);
      // createClingLayout returns null when no cling can be drawn, and in that case it has already
      // shown the toast.
      if (clingLayout != null)
      {
        HomeClingHelper.addClingView(this.context, clingLayout);
      }

      if ((HomeClingHelper.isSamsung()) && (SdkVersion.isIcsMr1OrLater()))
      {
        HomeClingHelper.watchResolver(this.context);
      }
    }
    catch (Exception e)
    {
      HomeClingHelper.showDefaultToast(this.context);
    }
  }
}
