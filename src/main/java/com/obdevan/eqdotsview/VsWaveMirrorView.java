package com.obdevan.eqdotsview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * A row of dot columns that rise and fall like an equalizer, mirrored about the middle line:
 * the upper half in the chosen colour, its reflection below at a third of its strength.
 * The columns wander towards random heights while the view is shown and attached.
 */
public class VsWaveMirrorView extends View {

	private static final int COLUMNS = 24;
	private static final int DOTS = 8;
	private static final long FRAME_MS = 60;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Random random = new Random();
	private final float[] levels = new float[COLUMNS];
	private final float[] targets = new float[COLUMNS];
	private boolean running;

	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			for (int i = 0; i < COLUMNS; i++) {
				levels[i] += (targets[i] - levels[i]) * 0.25f;
				if (Math.abs(targets[i] - levels[i]) < 0.05f) targets[i] = random.nextFloat();
			}
			invalidate();
			if (running) postDelayed(this, FRAME_MS);
		}
	};

	public VsWaveMirrorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The colour of the dots. */
	public void setDotColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	/** Shows the view. */
	public void show() {
		setVisibility(VISIBLE);
	}

	/** Starts the wave moving; it stops by itself when the view leaves the window. */
	public void startWave() {
		if (running) return;
		running = true;
		if (getWindowToken() != null) post(frame);
	}

	/** Gives every column a new random height to move to. */
	public void randomize() {
		for (int i = 0; i < COLUMNS; i++) targets[i] = random.nextFloat();
		invalidate();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		removeCallbacks(frame);
		if (running) post(frame);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(frame);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cell = Math.min((float) getWidth() / COLUMNS, getHeight() / (2f * DOTS));
		if (cell <= 0) return;
		float radius = cell * 0.35f, middle = getHeight() / 2f;
		float left = (getWidth() - cell * COLUMNS) / 2f;
		int alpha = paint.getAlpha();
		for (int i = 0; i < COLUMNS; i++) {
			float x = left + cell * (i + 0.5f);
			int dots = Math.round(levels[i] * DOTS);
			for (int d = 0; d < dots; d++) {
				float dy = cell * (d + 0.5f);
				paint.setAlpha(alpha);
				canvas.drawCircle(x, middle - dy, radius, paint);
				paint.setAlpha(alpha / 3);
				canvas.drawCircle(x, middle + dy, radius, paint);
			}
		}
		paint.setAlpha(alpha);
	}
}
