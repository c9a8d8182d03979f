/*
 * Start and end hooks of the menu's show animation.
 */
package com.zenlanor.cma.allapp.bottom;

import android.view.View;

import com.zenlanor.cma.AnimationListenerAdapter;
import com.zenlanor.cma.AnimatorHolder;
import com.zenlanor.cma.clauncher.Launcher;

final class ShowAnimListener extends AnimationListenerAdapter {

    final AllAppBottomMenu menu;

    ShowAnimListener(AllAppBottomMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onStart(AnimatorHolder holderr) {
        // Makes the menu visible, fades in the fading view over the same 300 ms as the slide, and
        // turns allSortMode on while the menu is open.
        menu.setVisibility(View.VISIBLE);
        Launcher.fadeInView(menu.launcher.mAppsCustomizeHost.fadingView, 300);
        menu.launcher.getAppsCustomizeContent().allSortMode = true;
    }

    @Override
    public final void onEnd(AnimatorHolder holderr) {
        // Clearing animating lets toggle, hide and clicks act again.
        menu.animating = false;
        menu.clearAnimation();
    }

    @Override
    public final void onCancel(AnimatorHolder animation) {
        super.onCancel(animation);
        menu.clearAnimation();
    }

}
