/*
 * Shows a note bitmap when idle, and an arc that grows and shrinks when spinning, on a transparent
 * background. The animation runs by calling invalidate from inside onDraw each frame while
 * spinning is true. The bitmap is decoded in the constructor, recycled on detach and decoded again
 * on attach, so it exists whenever the view is attached.
 */
package app.obdevan.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageButton;

import app.obdevan.and.wpmusicwt.R;

public class LyricsButton extends ImageButton {
	private Bitmap noteBitmap;
	private RectF arcBounds;
	private Paint arcPaint = new Paint();
	private Paint notePaint = new Paint();
	private boolean spinning = false;
	private int sweep = 0;
	private boolean forward = true;

	public LyricsButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}

	public LyricsButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public LyricsButton(Context context) {
		super(context);
		initPaints();
	}

	private void initPaints() {
		this.setBackgroundColor(Color.TRANSPARENT);
		arcPaint.setColor(Color.argb(50, 255, 255, 255));
		arcPaint.setAntiAlias(true);
		arcPaint.setStyle(Style.STROKE);
		arcPaint.setStrokeCap(Paint.Cap.BUTT);
		notePaint.setColor(Color.BLACK);
		noteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.note);
	}

	@Override
	public void setAlpha(int alpha) {
		notePaint.setAlpha(alpha);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if(noteBitmap == null) {
			noteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.note);
		}
	}

	/**
	 * The bitmap is decoded at construction and again on reattach if it was released at detach.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(noteBitmap != null) {
			noteBitmap.recycle();
		}
		noteBitmap = null;
	}

	/** True while lyrics are being fetched; the same as setSpinning. */
	public final void setToggled(boolean spin) { setSpinning(spin); }

	public final void setActive(boolean spin) { setSpinning(spin); }

	/**
	 * sweep restarts only when the state really changes, so repeated calls with the same value do
	 * not restart the animation.
	 */
	public final void setSpinning(boolean spin) {
		if(spinning != spin) {
			spinning = spin;
			sweep = 0;
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float min = Math.min(this.getWidth(), this.getHeight());
		// line width is a 10th of the size
		float linewidth = min / 10.0f;
		// radius of a circle
		float radius = min / 2.0f;
		arcPaint.setStrokeWidth(linewidth / 2.0f);

		if(spinning) {

			// The bounds come from the size at the first spinning frame and are kept afterwards,
			// even if the view's size changes.
			if(arcBounds == null) {
				// Created on the first spinning frame
				arcBounds = new RectF();
				// The box is a square of side 2 × line width centred on (radius, radius); e.g. min
				// 100 gives line width 10 and a box from 40 to 60.
				arcBounds.bottom = radius + linewidth;
				arcBounds.top = radius - linewidth;
				arcBounds.left = radius - linewidth;
				arcBounds.right = radius + linewidth;
			}
			// sweep runs 5, 10, … 360; the next step (365) flips the direction and restarts at 5,
			// so one phase takes 72 frames.
			sweep += 5;
			if(sweep > 360) {
				forward = !forward;
				sweep = 5;
			}
			// Forward draws from 0° through sweep degrees, so the arc grows; backward draws the
			// remaining 360 − sweep from sweep, so it shrinks.
			if(forward) {
				canvas.drawArc(arcBounds, 0.0f, sweep, false, arcPaint);
			} else {
				canvas.drawArc(arcBounds, sweep, 360 - sweep, false, arcPaint);
			}
			// Requesting a redraw from onDraw schedules the next frame, so the arc keeps moving
			// until setSpinning(false).
			invalidate();
			super.onDraw(canvas);
		} else {
			// Centres the bitmap on (radius, radius) using integer halves of its size; it needs
			// noteBitmap to be decoded, as it is while the view is attached.
			float top = radius - noteBitmap.getHeight() / 2;
			float left = radius - noteBitmap.getWidth() / 2;
			canvas.drawBitmap(noteBitmap, left, top, notePaint);
			super.onDraw(canvas);
		}
	}

}
