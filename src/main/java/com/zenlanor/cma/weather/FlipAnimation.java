/*
 * Rotates a view about the horizontal axis with a Camera while sliding it vertically, for a flip
 * effect. Each frame interpolates the angle from fromDegrees to toDegrees and pivots at y 0, or at
 * twice the height in reverse. It then shifts the view down by height times progress, or up by
 * height times the remaining fraction when reversed.
 */
package com.zenlanor.cma.weather;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class FlipAnimation extends Animation {
    private final float fromDegrees;

    private final float toDegrees;
    private final float centerX;
    private final float height;
    private final float depth;
    private final boolean reverse;
    private Camera camera;

    public float offsetY;

    public FlipAnimation(float fromDegrees, float toDegrees,
        float centerX, float height, float depth, boolean reverse) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.height = height;
        this.depth = depth;
        this.reverse = reverse;
    }

    @Override
    protected final void applyTransformation(float interpolatedTime,
        Transformation transformation) {
        float degrees = this.fromDegrees + (this.toDegrees - this.fromDegrees)
            * interpolatedTime;
        this.offsetY = height;
        // For height 100 at interpolatedTime 0.25, forward pivots at y 0 and shifts down 25, while
        // reverse pivots at y 200 and shifts up 75.
        float centerY = this.reverse ? (this.height * 2.0f) : 0f;
        Matrix matrix = transformation.getMatrix();
        // save and restore leave the camera unrotated between frames, so each frame applies the
        // absolute angle rather than adding to the last one.
        this.camera.save();
        this.camera.rotateX(degrees);
        this.camera.getMatrix(matrix);
        this.camera.restore();
        matrix.preTranslate(-this.centerX, -centerY);
        matrix.postTranslate(this.centerX, centerY);
        float offset = this.reverse ? (1.0f - interpolatedTime)
            : (interpolatedTime);
        matrix.postTranslate(0f, this.reverse ? -offsetY * offset : offsetY * offset);
    }

    @Override
    public final void initialize(int width, int height, int parentWidth,
        int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The animation framework calls initialize before any transformation is applied, so the
        // camera exists by the first frame.
        this.camera = new Camera();
    }
}
