package com.taltelio.android.wp7ui.widget.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view about its vertical centre line from one angle to another. With reverse set the view
 * comes forward from depth as it turns (a flip in); otherwise it recedes (a flip out). The centre
 * is taken from each view in initialize, so one instance can serve many views.
 */
public class Rotate3dAnimation extends Animation {

	private final float fromDegrees;
	private final float toDegrees;
	private final boolean reverse;
	private float centerX;
	private float centerY;
	private float depth;
	private Camera camera;

	public Rotate3dAnimation(final float fromDegrees, final float toDegrees,
			final boolean reverse) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.reverse = reverse;
	}

	@Override
	public void initialize(final int width, final int height, final int parentWidth,
			final int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		centerX = width / 2f;
		centerY = height / 2f;
		depth = width / 4f;
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(final float interpolatedTime, final Transformation t) {
		final float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
		final Matrix matrix = t.getMatrix();
		camera.save();
		camera.translate(0f, 0f, depth * (reverse ? 1f - interpolatedTime : interpolatedTime));
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}

}
