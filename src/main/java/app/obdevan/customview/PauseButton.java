/*
 * Draws a round button with two vertical bars on a transparent background. Each touch down sets
 * pressed and each up, cancel or outside clears it, with a redraw each time, so onDraw can fill
 * the circle with the theme colour. There is no dimmed state or API-level check, and both
 * constructors take an AttributeSet.
 */
package app.obdevan.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

import app.obdevan.and.wpmusicwt.ThemeColors;

public class PauseButton extends ImageButton {
	private Paint strokePaint = new Paint();
	private Paint fillPaint = new Paint();

	private Path iconPath = new Path();

	boolean pressed = false;

	public PauseButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}

	public PauseButton(Context context, AttributeSet attrs) {
		super(context, attrs);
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
		// Unlike FFButton and FRButton, press tracking here runs on every API level.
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
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Example: min 85 gives line width 5, radius 42.5 and inner radius 37.5.
		float min = Math.min(this.getWidth(), this.getHeight());
		// line width is a 17th of the size
		float linewidth = min / 17.0f;
		// radius of a circle
		float radius = min / 2.0f;
		// inner radius
		float iradius = radius - linewidth;
		strokePaint.setStrokeWidth(linewidth);
		strokePaint.setStyle(Style.STROKE);

		// Touch feedback
		if(pressed) {
			fillPaint.setColor(ThemeColors.getThemeColor());
			canvas.drawCircle(radius, radius, iradius, fillPaint);
		}
		// Draw circle
		canvas.drawCircle(radius, radius, iradius, strokePaint);
		// Draw pause signs
		strokePaint.setStyle(Style.FILL);
		iPath: {
			iconPath.reset();
			// The bars span x 0.75r–0.9r and 1.1r–1.25r, and y 0.65r–1.35r, which is symmetric
			// about the centre x = r since 0.75 + 1.25 = 2.
			iconPath.moveTo(radius * 0.75f, radius * 1.35f);
			iconPath.lineTo(radius * 0.75f, radius * 0.65f);
			iconPath.lineTo(radius * 0.9f, radius * 0.65f);
			iconPath.lineTo(radius * 0.9f, radius * 1.35f);
			iconPath.lineTo(radius * 0.75f, radius * 1.35f);

			iconPath.moveTo(radius * 1.1f, radius * 1.35f);
			iconPath.lineTo(radius * 1.1f, radius * 0.65f);
			iconPath.lineTo(radius * 1.25f, radius * 0.65f);
			iconPath.lineTo(radius * 1.25f, radius * 1.35f);
			iconPath.lineTo(radius * 1.1f, radius * 1.35f);

			// Draw path
			iconPath.close();
		}
		canvas.drawPath(iconPath, strokePaint);
		super.onDraw(canvas);
	}
}
