package com.zenlanor.cma;

import android.animation.PropertyValuesHolder;

import com.b.a.ak;
import com.zenlanor.cma.clauncher.util.SdkVersion;

public final class PropertyHolder {
	/**
	 * This repeats AnimatorHolder's SDK check because the class does not extend it. The two must
	 * agree, or ObjectAnimatorHolder reads an empty field.
	 */
	static final boolean useNativeAnimator = SdkVersion.isHoneycombOrLater();

	ak compatHolder;

	PropertyValuesHolder holder;

	public static PropertyHolder ofInt(String propertyName, int... values) {
		PropertyHolder propertyHolder = new PropertyHolder();
		if (useNativeAnimator) {
			propertyHolder.holder = PropertyValuesHolder.ofInt(propertyName,
					values);
		} else
			propertyHolder.compatHolder = ak.a(propertyName,
					values);
		return propertyHolder;
	}
}
