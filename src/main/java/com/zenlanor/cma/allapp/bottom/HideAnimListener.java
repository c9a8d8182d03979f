/*
 * Ends the menu's hide animation: it fades the fading view out alongside the slide, then hides the
 * menu and runs the clicked item's action.
 */
package com.zenlanor.cma.allapp.bottom;

import android.view.View;

import com.zenlanor.cma.AnimationListenerAdapter;
import com.zenlanor.cma.AnimatorHolder;

final class HideAnimListener extends AnimationListenerAdapter {

    final AllAppBottomMenu menu;

    HideAnimListener(AllAppBottomMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onStart(AnimatorHolder holderr) {
        menu.launcher.fadeOutView(menu.launcher.mAppsCustomizeHost.fadingView, 300);
    }

    @Override
    public final void onEnd(AnimatorHolder holderr) {
        // animating is cleared before handleSelectedItem, so the menu accepts input again once the
        // action runs.
        menu.setVisibility(View.GONE);
        menu.launcher.getAppsCustomizeContent().allSortMode = false;
        menu.animating = false;
        menu.handleSelectedItem();
        menu.clearAnimation();
    }

    @Override
    public final void onCancel(AnimatorHolder animation) {
        super.onCancel(animation);
        menu.clearAnimation();
    }
    
}
