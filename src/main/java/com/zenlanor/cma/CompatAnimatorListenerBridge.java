package com.zenlanor.cma;

import com.b.a.a_2;
import com.b.a.b;

/**
 * Forwards compat callbacks to an AnimationListener: a to onStart, b to onEnd, c to onCancel and d
 * to onRepeat.
 */
final class CompatAnimatorListenerBridge implements b {
    final AnimatorHolder owner;
    private final AnimationListener listener;

    CompatAnimatorListenerBridge(AnimatorHolder holder,
            AnimationListener listener) {
        owner = holder;
        this.listener = listener;
    }

    @Override
    public final void a(a_2 animation) {
        listener.onStart(owner);
    }

    @Override
    public final void b(a_2 animation) {
        listener.onEnd(owner);
    }

    @Override
    public final void c(a_2 animation) {
        listener.onCancel(owner);
    }

    @Override
    public final void d(a_2 animation) {
        listener.onRepeat(owner);
    }

}
