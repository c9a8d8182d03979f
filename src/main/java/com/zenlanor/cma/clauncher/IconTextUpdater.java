/*
 * Deferred refresh of a shortcut's label. It sets the text color unless the host's parent is
 * folder_content, then replaces the top compound drawable with a BitmapShadowDrawable of the
 * shortcut's icon and raises LauncherConfig.reloadRequired.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;
import android.widget.TextView;

import com.zenlanor.cma.DeviceUtils;
import com.zenlanor.cma.LauncherConfig;
import com.zenlanor.cma.data.ConfigStore;

final class IconTextUpdater
  implements Runnable
{
  final ShortcutHost owner;
  private final ShortcutInfo info;
  private final TextView label;
  private final int defaultColor;
  private final IconCache iconKey;

  IconTextUpdater(ShortcutHost owner, ShortcutInfo info, TextView label, int defaultColor, IconCache iconKey)
  {
    this.owner = owner;
    this.info = info;
    this.label = label;
    this.defaultColor = defaultColor;
    this.iconKey = iconKey;
  }

  public final void run()
  {
    View parent = (View)this.owner.getParent();

    // A textColor of -1 on the info falls back to defaultColor. Labels whose host sits in
    // folder_content keep their color.
    if ((parent == null) || (parent.getId() != R.id.folder_content))
      if (this.info.textColor != -1)
        this.label.setTextColor(this.info.textColor);
      else
        this.label.setTextColor(this.defaultColor);
    BitmapShadowDrawable icon = new BitmapShadowDrawable(this.info.getIcon(this.iconKey));

    // The shadow is used only for items with a negative itemId that ConfigStore does not count as
    // an all-apps item.
    if ((this.info.itemId < 0L) && (!ConfigStore.isAllAppItem(this.info)))
      icon.useShadow = true;
    DeviceUtils.refreshCompoundDrawables(this.label, true);
    this.label.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
    this.label.invalidate();
    LauncherConfig.reloadRequired = true;
  }
}
