/*
 * Drives a set of AnimationStep objects from one shared float animator that runs from 1.0 down to
 * 0.0 over 600 ms, with GroupUpdateListener pushing each animated value into every step. The group
 * registers itself as the animator's listener and forwards start, end, cancel and repeat to an
 * optional outer listener. When autoClear is set, end or cancel empties the step list and calls
 * ValueAnimatorHolder.cancelAll.
 */
package com.zenlanor.cma.animation;

import android.view.animation.Interpolator;

import com.zenlanor.cma.AnimationListener;
import com.zenlanor.cma.AnimatorHolder;
import com.zenlanor.cma.ValueAnimatorHolder;

import java.util.ArrayList;

// 动画组合
public final class AnimationGroup implements AnimationListener {
	// 动画总时间
	private int duration = 0;
	// 实时动画
	private ValueAnimatorHolder animator;
	// 监听
	private AnimationListener listener;
	// 自动清理
	public boolean autoClear = true;

	// 一组动画
	ArrayList<AnimationStep> steps = new ArrayList<AnimationStep>();

	public AnimationGroup() {
		duration = 600;
		// Steps see percent 1.0 on the first frame and 0.0 on the last, shaped by any interpolator
		// set later.
		animator = ValueAnimatorHolder.ofFloat(1.0F, 0.0F);
		animator.addUpdateListener(new GroupUpdateListener(this));
		animator.setDuration(duration);
		animator.addListener(this);
	}

	public void start() {
		animator.start();
	}

	// 动画结束
	@Override
	public void onEnd(AnimatorHolder animation) {
		if (autoClear) {
			// On end, each step is reset before the list is cleared; onCancel clears without
			// resetting.
			for (AnimationStep step : steps) {
				step.reset();
			}
			steps.clear();
			ValueAnimatorHolder.cancelAll();
		}
		if (listener != null) {
			listener.onEnd(animation);
		}
	}

	@Override
	public void onCancel(AnimatorHolder animation) {
		if (autoClear) {
			steps.clear();
			ValueAnimatorHolder.cancelAll();
		}
		if (listener != null) {
			listener.onCancel(animation);
		}
	}

	// 设置监听
	public void setAnimationListener(AnimationListener listener) {
		this.listener = listener;
	}

	@Override
	public void onStart(AnimatorHolder animation) {
		if (listener != null) {
			listener.onStart(animation);
		}
	}

	@Override
	public void onRepeat(AnimatorHolder animation) {
		if (listener != null) {
			listener.onRepeat(animation);
		}
	}

	public void addStep(AnimationStep step) {
		// Null steps are ignored, so applyProgress never runs on a null entry.
		if (step != null) {
			steps.add(step);
		}
	}

	public void setInterpolator(Interpolator interpolator) {
		animator.setInterpolator(interpolator);
	}

	public void cancel() {
		animator.cancel();
	}
}
