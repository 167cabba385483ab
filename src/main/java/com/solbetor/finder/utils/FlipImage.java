/*
 * Animation that rotates a view about its vertical axis from fromDegrees to toDegrees while moving
 * it along Z by depthZ, pivoting about (centerX, centerY). Android calls applyTransformation each
 * frame, and the single Camera is reused between frames.
 */
package com.solbetor.finder.utils;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view around its vertical axis from one angle to another,
 * moving it away (reverse) or towards the viewer (not reverse) by depthZ.
 */
public class FlipImage extends Animation {
	private final float fromDegrees;
	private final float toDegrees;
	private final float centerX;
	private final float centerY;
	private final float depthZ;
	private final boolean reverse;
	private final Camera camera = new Camera();

	public FlipImage(float fromDegrees, float toDegrees, float centerX, float centerY, float depthZ, boolean reverse) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.centerX = centerX;
		this.centerY = centerY;
		this.depthZ = depthZ;
		this.reverse = reverse;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// Linear in interpolatedTime: from 0 to 90 degrees, t = 0.5 gives 45.
		float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
		// Reverse moves Z from 0 out to depthZ (away from the viewer); otherwise Z goes from
		// depthZ back to 0.
		float z = reverse ? depthZ * interpolatedTime : depthZ * (1.0f - interpolatedTime);
		Matrix matrix = t.getMatrix();
		// save and restore keep the shared camera from accumulating transforms across frames.
		camera.save();
		camera.translate(0.0f, 0.0f, z);
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		// Shifting the centre to the origin before and back after makes the rotation pivot at
		// (centerX, centerY) instead of the view's corner.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
