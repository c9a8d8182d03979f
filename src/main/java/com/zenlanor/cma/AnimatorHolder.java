package com.zenlanor.cma;

import android.animation.Animator;

import com.b.a.a_2;
import com.zenlanor.cma.clauncher.util.SdkVersion;

/**
 * Exactly one of animator or compatAnimator is set, depending on a flag read once per process from
 * the SDK version.
 */
public abstract class AnimatorHolder {
	static final boolean useNativeAnimator=SdkVersion.isHoneycombOrLater();
	
	Animator animator;

	a_2 compatAnimator;
	
	public void start(){
		
	}
	
	/**
	 * The subclass must have created the field for the active backend, or this call has nothing to
	 * attach to.
	 */
	public final void addListener(AnimationListener listener){
		if (useNativeAnimator)
			animator.addListener(new AnimatorListenerBridge(this, listener));
		else
			compatAnimator.a(new CompatAnimatorListenerBridge(this, listener));
	}
	
	public void cancel(){
	}
}
