/*
 * Base for the animation wrappers: under the native flag a subclass fills animator, otherwise
 * compatAnimator, and each operation reads the matching field.
 */
package com.zenlanor.cma;

import android.animation.Animator;

import com.zenlanor.cma.clauncher.util.SdkVersion;

public abstract class AnimatorHolder {
	static final boolean useNativeAnimator=SdkVersion.isHoneycombOrLater();
	
	Animator animator;

	com.nineoldandroids.animation.Animator compatAnimator;
	
	public void start(){
		
	}
	
	/**
	 * The bridge passes this holder, not the backend animator, to every callback.
	 */
	public final void addListener(AnimationListener listener){
		if (useNativeAnimator)
			animator.addListener(new AnimatorListenerBridge(this, listener));
		else
			compatAnimator.addListener(new CompatAnimatorListenerBridge(this, listener));
	}
	
	public void cancel(){
	}
}
