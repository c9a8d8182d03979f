/*
 * Delayed second half of the two-step cling for the case where child 1 was shown first. It reveals
 * child 0 of the cling layout, which addClingView set to GONE, and starts the animation loaded
 * from the given resource id on it.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

final class FirstStepAnimator
  implements Runnable
{
  private final Context context;
  private final ViewGroup group;

  FirstStepAnimator(Context context, ViewGroup group)
  {
    this.context = context;
    this.group = group; }

  public final void run() {
    Animation animation = AnimationUtils.loadAnimation(this.context, 17432576);
    // Visibility is restored before the animation starts, because a GONE view is not drawn.
    this.group.getChildAt(0).setVisibility(View.VISIBLE);
    this.group.getChildAt(0).startAnimation(animation);
  }
}
