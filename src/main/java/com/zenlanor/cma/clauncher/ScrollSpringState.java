/*
 * Holds the mutable spring-scroll parameters for a workspace, starting at progress 0, with the
 * midpoint and rest point at 0.5 and stiffness and damping at 0.35.
 */
package com.zenlanor.cma.clauncher;

final class ScrollSpringState {
	final Workspace workspace;
	boolean animating;
	boolean released;
	float progress;
	float midpoint;
	float minValue;
	float restPoint;
	float springStiffness;
	float springDamping;
	long startTimeMillis;

	public ScrollSpringState(Workspace workspace) {
		this.workspace = workspace;
		progress = 0.0F;
		midpoint = 0.5F;
		minValue = 0.0F;
		restPoint = 0.5F;
		springStiffness = 0.35F;
		springDamping = 0.35F;
    }

	public final void setProgress(float scrollProgress) {
		// Clamps to [0, 1], so 1.3 stores 1.0 and -0.2 stores 0.0.
		progress = Math.max(0.0F, Math.min(scrollProgress, 1.0F));
    }
}
