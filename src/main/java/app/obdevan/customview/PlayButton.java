/*
 * Draws a round button with a triangle icon on a transparent background. Touch down sets pressed
 * and up, cancel or outside clears it, redrawing each time. While pressed, onDraw fills the circle
 * with the theme colour before stroking the outline, then draws the triangle solid. Both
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

public class PlayButton extends ImageButton {
	private Paint strokePaint = new Paint();
	private Paint fillPaint = new Paint();

	private Path iconPath = new Path();

	boolean pressed = false;

	public PlayButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}

	public PlayButton(Context context, AttributeSet attrs) {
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
		// Press tracking runs on every API level and does not consume the event; super still
		// handles clicks.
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
		// Example: a 120×100 view uses min 100, so the circle has radius 50 and sits at the left.
		float min = Math.min(this.getWidth(), this.getHeight());
		// line width is a 17th of the size
		float linewidth = min / 17.0f;
		// radius of a circle
		float radius = min / 2.0f;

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
		// Draw play signs

		iPath: {
			iconPath.reset();
			// The triangle's corners are (0.8r, 1.4r), (0.8r, 0.6r) and (1.4r, r); with radius 50
			// that is (40, 70), (40, 30) and (70, 50).
			iconPath.moveTo(radius * 0.8f, radius * 1.4f);
			iconPath.lineTo(radius * 0.8f, radius * 0.6f);
			iconPath.lineTo(radius * 1.4f, radius * 1.0f);
			iconPath.lineTo(radius * 0.8f, radius * 1.4f);
			iconPath.close();
		}
		// Draw path
		strokePaint.setStyle(Style.FILL);
		canvas.drawPath(iconPath, strokePaint);
		super.onDraw(canvas);
	}

}
