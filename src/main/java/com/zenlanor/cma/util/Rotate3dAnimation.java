/*
 * Turns a view about its vertical axis from 0 to 90 degrees, pivoting at x equal to the
 * constructor's width; halfway through it stands at 45 degrees.
 */
package com.zenlanor.cma.util;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class Rotate3dAnimation extends Animation {
	private final float fromDegrees;
	private final float toDegrees;
	private final float centerX;
	private final float offsetZ;
	private final float depth;
	private final boolean reversed;
	private Camera camera;

	public Rotate3dAnimation(float width) {
		fromDegrees = 0.0F;
		toDegrees = 90.0F;
		centerX = width;
		offsetZ = 0.0F;
		depth = 0.0F;
		reversed = false;
	}

	/**
	 * Needs the camera that initialize creates, which the framework calls before applying
	 * transforms. With depth 0 the z translation is zero on either branch. The pre and post
	 * translations move the rotation pivot from the left edge to centerX.
	 */
	protected final void applyTransformation(float interpolatedTime, Transformation t) {
		float fromDegrees = this.fromDegrees;
		float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);
		float centerX = this.centerX;
		float offsetZ = this.offsetZ;
		Camera camera = this.camera;
		Matrix matrix = t.getMatrix();
		camera.save();
		if (reversed) {
			camera.translate(0.0F, 0.0F, (depth * interpolatedTime));
		} else {
			camera.translate(0.0F, 0.0F, (depth * (1.0F - interpolatedTime)));
		}
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		matrix.preTranslate(-centerX, 0.0F);
		matrix.postTranslate(centerX, 0.0F);
	}

	public final void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		camera = new Camera();
	}
}
