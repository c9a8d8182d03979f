/*
 * ViewPager page transformer that shrinks and fades pages as they move away from the center, using
 * ViewHelper for the view properties.
 */
package com.zenlanor.elegant.util;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    private float minAlpha = 0.5F;
    private float minScale = 0.936F;

    @Override
    public void transformPage(View view, float position) {
        int i = view.getWidth();
        int j = view.getHeight();
        // Pages more than one page away are hidden.
        if ((position < -1.0F) || !(position <= 1.0F)) {
            ViewHelper.setAlpha(view, 0.0F);
        } else {
            // Scale never drops below 0.936, so a page at position 0.5 also uses 0.936.
            float f1 = Math.max(this.minScale, 1.0F - Math.abs(position));
            float f2 = 0.5F * (j * (1.0F - f1));
            float f3 = 0.5F * (i * (1.0F - f1));
            if (position < 0.0F) {
                ViewHelper.setTranslationX(view, f3 - f2 / 2.0F);
            } else {
                ViewHelper.setTranslationX(view, -f3 + f2 / 2.0F);
            }
            ViewHelper.setScaleX(view, f1);
            ViewHelper.setScaleY(view, f1);
            // Alpha maps the scale range 0.936 to 1 linearly onto the alpha range 0.5 to 1.
            ViewHelper.setAlpha(view, this.minAlpha + (f1 - this.minScale) / (1.0F - this.minScale) * (1.0F - this.minAlpha));
        }
    }
}
