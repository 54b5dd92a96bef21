/*
 * Draws a right-pointing arrow inside a circle outline and fills the circle with the theme colour
 * while a finger is down. Touch events toggle the pressed flag and invalidate, and onDraw rebuilds
 * the arrow path each time from the smaller side of the view, placing the circle at the top-left
 * corner.
 */
package app.obdevan.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

import app.obdevan.and.wpmusicwt.ThemeColors;

public class RightArrowButton extends ImageButton {
  private Paint strokePaint = new Paint();
  private Paint fillPaint = new Paint();
  private Path arrowPath = new Path();
  private boolean pressed = false;
  private boolean disabled = false;

  public RightArrowButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    initPaints();
  }

  public RightArrowButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initPaints();
  }

  private void initPaints() {
    setBackgroundColor(Color.TRANSPARENT);
    strokePaint.setColor(0xff000000);
    strokePaint.setAntiAlias(true);
    strokePaint.setStyle(Paint.Style.STROKE);

    fillPaint.setStyle(Paint.Style.FILL);
  }
  @Override
  public boolean onTouchEvent(MotionEvent e) {
    // pressed is set on ACTION_DOWN and cleared on up, cancel or outside; the superclass still
    // gets the event, so clicks work as usual.
    switch (e.getAction()) {
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        pressed = false;
        invalidate();
        break;

      case MotionEvent.ACTION_OUTSIDE:
        pressed = false;
        invalidate();
        break;

      case MotionEvent.ACTION_DOWN:
        pressed = true;
        invalidate();
        break;
    }
    return super.onTouchEvent(e);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // Example: for a 100 px square, strokeWidth is about 5.9, radius 50 and radius2 about 44.1.
    final float size = Math.min(getWidth(), getHeight());
    final float strokeWidth = size / 17;
    final float radius = size / 2;
    final float radius2 = radius - strokeWidth;

    strokePaint.setStrokeWidth(strokeWidth);
    strokePaint.setStyle(Paint.Style.STROKE);

    if (pressed && !disabled) {
      fillPaint.setColor(ThemeColors.getThemeColor());
      canvas.drawCircle(radius, radius, radius2, fillPaint);
    }

    canvas.drawCircle(radius, radius, radius2, strokePaint);
    // Switching to FILL makes the arrow solid; the next frame switches the paint back to STROKE
    // before drawing the ring.
    strokePaint.setStyle(Paint.Style.FILL);

    arrowPath.reset();
    // Arrow head: a triangle from 1.1 to 1.5 of the radius across and 0.6 to 1.4 down; in the 100
    // px example its corners are (55, 70), (55, 30) and (75, 50).
    arrowPath.moveTo(radius * 1.1f, radius * 1.4f);
    arrowPath.lineTo(radius * 1.1f, radius * 0.6f);
    arrowPath.lineTo(radius * 1.5f, radius);
    arrowPath.lineTo(radius * 1.1f, radius * 1.4f);

    // Shaft: a rectangle from 0.6 to 1.1 of the radius across and 0.9 to 1.1 down, which is 30 to
    // 55 by 45 to 55 in the example, meeting the flat side of the head.
    arrowPath.moveTo(radius * 0.6f, radius * 1.1f);
    arrowPath.lineTo(radius * 0.6f, radius * 0.9f);
    arrowPath.lineTo(radius * 1.1f, radius * 0.9f);
    arrowPath.lineTo(radius * 1.1f, radius * 1.1f);
    arrowPath.lineTo(radius * 0.6f, radius * 1.1f);
    canvas.drawPath(arrowPath, strokePaint);
    super.onDraw(canvas);
  }
}
