package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.AnimationValue;
import com.zenlanor.cma.AnimatorUpdateListener;

final class FolderAnimationUpdateListener implements AnimatorUpdateListener {

    final FolderExtend folder;

    final int extraSize;

    FolderAnimationUpdateListener(FolderExtend folderExtend, int widthGap) {
        folder = folderExtend;
        extraSize = widthGap;
    }

    @Override
    public void onAnimationUpdate(AnimationValue animation) {
        // Each frame passes the value and half of extraSize times (1 - value) to ViewHelper; e.g.
        // extraSize 40 at value 0.5 gives 10.
        float value = (Float) animation.getAnimatedValue();
        com.nineoldandroids.view.ViewHelper.setAlpha(folder, value);
        com.nineoldandroids.view.ViewHelper.setTranslationY(folder, (extraSize / 2) * (1 - value));
    }

}
