/*
 * Draws a round button with a canvas-made icon of two triangles and a bar, on a transparent
 * background. onTouchEvent sets pressed on down and clears it on up, cancel or outside, redrawing
 * each time so onDraw can fill the circle with the theme colour. setDimmed lowers the paint alpha
 * and sets selected, which suppresses that fill. The circle is sized from the shorter side and
 * placed at the right edge.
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

public class FFButton extends ImageButton {
	private Paint strokePaint = new Paint();
	private Paint fillPaint = new Paint();

	private Path iconPath = new Path();

	/**
	 * onDraw reads both flags; pressed is set by touch events and selected by setDimmed.
	 */
	boolean pressed = false;
	boolean selected = false;

	public FFButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}

	public FFButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public FFButton(Context context) {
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
	 * Dimming sets stroke alpha to 120 of 255. onDraw sets the fill colour, including its alpha,
	 * so the selected check is what keeps the pressed fill off while dimmed.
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
		float width = this.getWidth();
		float height = this.getHeight();
		// Example: a 170×100 view gives min 100, line width about 5.9, radius 50 and inner radius
		// about 44.1; width becomes 70, so the centre x is 120.
		float min = Math.min(width, height);
		// line width is a 17th of the size
		float linewidth = min / 17.0f;
		// radius of a circle
		float radius = min / 2.0f;
		// inner radius
		float iradius = radius - linewidth;

		// offset that puts the circle at the right edge
		width -= min;
		strokePaint.setStrokeWidth(linewidth);
		strokePaint.setStyle(Style.STROKE);

		// Touch feedback
		if(pressed && selected != true) {
			fillPaint.setColor(ThemeColors.getThemeColor());
			canvas.drawCircle(width + radius, radius, iradius, fillPaint);
		}
		// Draw circle
		canvas.drawCircle(width + radius, radius, iradius, strokePaint);

		strokePaint.setStyle(Style.FILL);
		// Draw ff signs
		iPath: {
			iconPath.reset();
			// All points are fractions of radius shifted by width, so the icon spans x 0.5r to
			// 1.45r and y 0.75r to 1.25r around the circle centre.
			iconPath.moveTo(width + radius * 0.5f, radius * 1.25f);
			iconPath.lineTo(width + radius * 0.5f, radius * 0.75f);
			iconPath.lineTo(width + radius * 0.8f, radius);
			iconPath.lineTo(width + radius * 0.5f, radius * 1.25f);

			iconPath.moveTo(width + radius * 0.9f, radius * 1.25f);
			iconPath.lineTo(width + radius * 0.9f, radius * 0.75f);
			iconPath.lineTo(width + radius * 1.2f, radius);
			iconPath.lineTo(width + radius * 0.9f, radius * 1.25f);

			iconPath.moveTo(width + radius * 1.3f, radius * 1.25f);
			iconPath.lineTo(width + radius * 1.3f, radius * 0.75f);
			iconPath.lineTo(width + radius * 1.45f, radius * 0.75f);
			iconPath.lineTo(width + radius * 1.45f, radius * 1.25f);
			iconPath.lineTo(width + radius * 1.30f, radius * 1.25f);

			// Draw path
			iconPath.close();
		}
		canvas.drawPath(iconPath, strokePaint);
		// Runs last, so any drawable set on the button is painted over the custom shapes.
		super.onDraw(canvas);
	}
}
