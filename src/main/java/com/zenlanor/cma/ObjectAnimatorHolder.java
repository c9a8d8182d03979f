/*
 * Builds holders that animate a named property on a target object, using the platform or compat
 * ObjectAnimator as the flag selects.
 */
package com.zenlanor.cma;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;

public final class ObjectAnimatorHolder extends ValueAnimatorHolder {
	public ObjectAnimatorHolder() {
		super();
	}

	/**
	 * The values pass through unchanged, e.g. 0f, 1f animates the property from 0 to 1.
	 */
	public static ObjectAnimatorHolder ofFloat(Object object,
			String propertyName, float... values) {
		ObjectAnimatorHolder animatorHolder = new ObjectAnimatorHolder();
		if (useNativeAnimator)
			animatorHolder.animator = ObjectAnimator.ofFloat(object,
					propertyName, values);
		else
			animatorHolder.compatAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(object, propertyName,
					values);
		return animatorHolder;
	}

	public static ObjectAnimatorHolder ofPropertyHolders(Object object,
			PropertyHolder... holders) {
		// Each PropertyHolder is unwrapped to its field for the same backend; PropertyHolder takes
		// its flag from the same SdkVersion check, so the field read here is the one its factory
		// filled.
		ObjectAnimatorHolder animatorHolder = new ObjectAnimatorHolder();
		if (useNativeAnimator) {
			PropertyValuesHolder[] values = new PropertyValuesHolder[holders.length];
			int i = 0;
			for (PropertyHolder holder : holders) {
				values[i++] = holder.holder;
			}
			animatorHolder.animator = ObjectAnimator.ofPropertyValuesHolder(
					object, values);

		} else {
			com.nineoldandroids.animation.PropertyValuesHolder[] values = new com.nineoldandroids.animation.PropertyValuesHolder[holders.length];
			int i = 0;
			for (PropertyHolder holder : holders) {
				values[i++] = holder.compatHolder;
			}
			animatorHolder.compatAnimator = com.nineoldandroids.animation.ObjectAnimator.ofPropertyValuesHolder(object, values);
		}
		return animatorHolder;
	}
}
