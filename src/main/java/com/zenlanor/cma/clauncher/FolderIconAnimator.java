/*
 * Drives a folder icon's grow and shrink animations by running a 0-to-1 value animator whose
 * update listeners write the current scale into this object and redraw the container. Icon size,
 * padding and background are static fields shared by all instances, and they are reloaded only
 * while FolderIcon reports its statics as dirty. Starting either animation first cancels both
 * animators, so a show and a hide never run together. The container set through setContainer is
 * invalidated on each frame. When it is a CellLayout or PagedViewCellLayout, it also drops this
 * animator once a hide ends.
 */
package com.zenlanor.cma.clauncher;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;

import com.zenlanor.cma.AnimationValue;

public final class FolderIconAnimator {
  /**
   * Stays -1 until the first instance created while the FolderIcon statics are dirty loads it.
   */
  public static int sIconSize = -1;

  public static int sPaddingSize = -1;

  public static Drawable sBackgroundDrawable = null;

  public int offsetX;

  public int offsetY;

  public float scale;

  public FolderIcon folderIcon = null;

  int iconType;

  ViewGroup container;

  private Launcher launcher;

  private AnimationValue showAnimator;

  private AnimationValue hideAnimator;

  public FolderIconAnimator(Launcher launcher, FolderIcon icon) {
    folderIcon = icon;
    this.launcher = launcher;
    Resources res = launcher.getResources();
    if (FolderIcon.staticsDirty) {
      sIconSize = FolderIcon.getIconSize(launcher);
      sPaddingSize = res.getDimensionPixelSize(R.dimen.folder_preview_padding);
      sBackgroundDrawable = FolderIcon.getBackgroundDrawable(res);
      FolderIcon.resetStaticsFlag();
    }
    if (icon == null) {
      iconType = 0;
    } else {
      iconType = FolderIcon.folderType;
    }
  }

  public void playShowAnimation() {
    if (hideAnimator != null) {
      hideAnimator.cancel();
    }
    if (showAnimator != null) {
      showAnimator.cancel();
    }
    showAnimator = AnimationValue.ofFloat(0f, 1f);
    // With no icon the duration defaults to 150 ms.
    int duration = folderIcon == null ? 150 : folderIcon.animationDuration;
    showAnimator.setDuration(duration);
    showAnimator.addUpdateListener(new ShowScaleUpdateListener(this));
    showAnimator.addListener(new ShowAnimationListener(this));
    showAnimator.start();
  }

  public void playHideAnimation() {
    if (showAnimator != null) {
      showAnimator.cancel();
    }
    if (hideAnimator != null) {
      hideAnimator.cancel();
    }
    hideAnimator = AnimationValue.ofFloat(0f, 1f);
    int duration = folderIcon == null ? 150 : folderIcon.animationDuration;
    hideAnimator.setDuration(duration);
    // Bounce easing is used only for the hide animation, and only when the icon enables it.
    if (folderIcon != null && folderIcon.bounceEnabled) {
      hideAnimator.setInterpolator(new BounceInterpolator());
    }
    hideAnimator.addUpdateListener(new HideScaleUpdateListener(this));
    hideAnimator.addListener(new HideAnimationListener(this));
    hideAnimator.start();
  }

  public void setOffset(int x, int y) {
    offsetX = x;
    offsetY = y;
  }

  public void setContainer(ViewGroup viewGroup) {
    this.container = viewGroup;
  }

}
