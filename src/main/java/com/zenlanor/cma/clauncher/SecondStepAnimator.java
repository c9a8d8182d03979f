/*
 * Delayed second step, posted 950 ms after addClingView when child 0 is tagged step1. It makes
 * child 1, which was GONE until then, visible and animates it.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

final class SecondStepAnimator
  implements Runnable
{
  private final Context context;
  private final ViewGroup group;

  SecondStepAnimator(Context context, ViewGroup group)
  {
    this.context = context;
    this.group = group; }

  public final void run() {
    Animation animation = AnimationUtils.loadAnimation(this.context, 17432576);
    // Visibility must be restored first, because a GONE view would not show the animation.
    this.group.getChildAt(1).setVisibility(View.VISIBLE);
    this.group.getChildAt(1).startAnimation(animation);
  }
}
