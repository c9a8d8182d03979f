/*
 * Contract for a grouped animation part: apply a progress value, then reset on clear.
 */
package com.zenlanor.cma.animation;

public interface AnimationStep {
	/**
	 * 执行某个阶段的动画
	 * 
	 * @param percent
	 *            此阶段的动画进度
	 */
	public abstract void applyProgress(float percent);

	public abstract void reset();
}
