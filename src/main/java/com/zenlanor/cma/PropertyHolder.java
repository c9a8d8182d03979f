/*
 * Wraps one platform or compat PropertyValuesHolder for int values, chosen by the same SdkVersion
 * check that AnimatorHolder uses, for use with ObjectAnimatorHolder.ofPropertyHolders.
 */
package com.zenlanor.cma;

import android.animation.PropertyValuesHolder;

import com.zenlanor.cma.clauncher.util.SdkVersion;

public final class PropertyHolder {
	static final boolean useNativeAnimator = SdkVersion.isHoneycombOrLater();

	com.nineoldandroids.animation.PropertyValuesHolder compatHolder;

	PropertyValuesHolder holder;

	public static PropertyHolder ofInt(String propertyName, int... values) {
		PropertyHolder propertyHolder = new PropertyHolder();
		if (useNativeAnimator) {
			propertyHolder.holder = PropertyValuesHolder.ofInt(propertyName,
					values);
		} else
			propertyHolder.compatHolder = com.nineoldandroids.animation.PropertyValuesHolder.ofInt(propertyName,
					values);
		return propertyHolder;
	}
}
