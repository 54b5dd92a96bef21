/*
 * Draws a round button with the same triangles-and-bar icon as FFButton, rotated half a turn so it
 * points the other way. Touch events set and clear pressed, and onDraw fills the circle with the
 * theme colour while pressed unless setDimmed has set selected. The circle sits at the left or
 * top, centred at (radius, radius).
 */
package app.obdevan.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

import app.obdevan.and.wpmusicwt.ThemeColors;

public class FRButton extends ImageButton {
	private Paint strokePaint = new Paint();
	private Paint fillPaint = new Paint();

	private Path iconPath = new Path();

	boolean pressed = false;
	boolean selected = false;

	public FRButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}

	public FRButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public FRButton(Context context) {
		super(context);
		initPaints();
	}

	private void initPaints() {
		this.setBackgroundColor(Color.TRANSPARENT);
		strokePaint.setColor(Color.BLACK);
		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Style.STROKE);
		fillPaint.setStyle(Style.FILL);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Touch feedback only on API 14 and higher
		if(Build.VERSION.SDK_INT >= 14) {
			switch(ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					pressed = true;
					invalidate();
					break;
				case MotionEvent.ACTION_CANCEL:
					pressed = false;
					invalidate();
					break;
				case MotionEvent.ACTION_OUTSIDE:
					pressed = false;
					invalidate();
					break;
				case MotionEvent.ACTION_UP:
					pressed = false;
					invalidate();
					break;
			}
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Dimming sets stroke alpha to 120; because onDraw resets the fill colour with its alpha, the
	 * selected flag is what stops the pressed fill.
	 */
	public final void setDimmed(boolean dim) {
		if(dim) {
			strokePaint.setAlpha(120);
			fillPaint.setAlpha(0);
		} else {
			strokePaint.setAlpha(255);
			fillPaint.setAlpha(255);
		}
		selected = dim;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Example: a 100×100 view gives line width about 5.9, radius 50 and inner radius about
		// 44.1.
		float min = Math.min(this.getWidth(), this.getHeight());
		// line width is a 17th of the size
		float linewidth = min / 17.0f;
		// radius of a circle
		float radius = min / 2.0f;
		// inner radius
		float iradius = radius - linewidth;

		// Fast-forward shape turned around
		canvas.save();
		// Rotating 180° about the circle centre flips the icon in place; the save before and
		// restore after keep the rotation out of super.onDraw.
		canvas.rotate(180.0f, radius, radius);

		strokePaint.setStrokeWidth(linewidth);
		strokePaint.setStyle(Style.STROKE);

		// Touch feedback
		if(pressed && selected != true) {
			fillPaint.setColor(ThemeColors.getThemeColor());
			canvas.drawCircle(radius, radius, iradius, fillPaint);
		}

		canvas.drawCircle(radius, radius, iradius, strokePaint);

		strokePaint.setStyle(Style.FILL);
		// Draw ff signs
		iPath: {
			iconPath.reset();
			// These are the same points as FFButton without the x offset; the rotation turns,
			// e.g., (0.5r, 1.25r) into (1.5r, 0.75r).
			iconPath.moveTo(radius * 0.5f, radius * 1.25f);
			iconPath.lineTo(radius * 0.5f, radius * 0.75f);
			iconPath.lineTo(radius * 0.8f, radius);
			iconPath.lineTo(radius * 0.5f, radius * 1.25f);

			iconPath.moveTo(radius * 0.9f, radius * 1.25f);
			iconPath.lineTo(radius * 0.9f, radius * 0.75f);
			iconPath.lineTo(radius * 1.2f, radius);
			iconPath.lineTo(radius * 0.9f, radius * 1.25f);

			iconPath.moveTo(radius * 1.3f, radius * 1.25f);
			iconPath.lineTo(radius * 1.3f, radius * 0.75f);
			iconPath.lineTo(radius * 1.45f, radius * 0.75f);
			iconPath.lineTo(radius * 1.45f, radius * 1.25f);
			iconPath.lineTo(radius * 1.30f, radius * 1.25f);

			iconPath.close();
		}
		// Draw path
		canvas.drawPath(iconPath, strokePaint);
		canvas.restore();
		super.onDraw(canvas);
	}
}
