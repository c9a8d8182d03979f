package com.zenlanor.cma;

import com.b.a.ao;
import com.b.a.av;

/**
 * Each compat update is forwarded to onUpdate with the holder, so listeners use the same API on
 * either backend.
 */
final class ValueAnimatorUpdateBridge implements av {
	final ValueAnimatorHolder owner;
	private final AnimationUpdateListener listener;

	ValueAnimatorUpdateBridge(ValueAnimatorHolder holder,
			AnimationUpdateListener listener) {
		owner = holder;
		this.listener = listener;
	}

	@Override
	public final void a(ao animation) {
		listener.onUpdate(owner);
	}

}
