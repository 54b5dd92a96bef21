/*
 * Draws a round record button: an outline ring with a small inner dot, plus a looping arc
 * animation for the running state. The circle spans the smaller side of the view and sits against
 * its right edge and top. startAnimation switches onDraw into the animated branch, which schedules
 * its own next frame, and setFilled ends that branch and shows a filled or outlined dot. setActive
 * dims the paints, and touch events track the pressed flag.
 */
package app.obdevan.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

import app.obdevan.and.wpmusicwt.ThemeColors;

public class RecordButton extends ImageButton {
  private Paint strokePaint = new Paint();
  private Paint fillPaint = new Paint();
  /**
   * pressed follows touch, active comes from setActive, selected picks a filled inner dot, and
   * animating selects the arc branch of onDraw.
   */
  boolean pressed = false;
  boolean active = false;
  boolean selected = false;
  boolean animating = false;
  /**
   * Arc progress in degrees, advanced by one on each animated frame; it runs from 1 to 360 before
   * wrapping.
   */
  private int sweepAngle = 0;
  /**
   * Ring bounds for drawArc, built lazily and cleared in onSizeChanged so they follow the new
   * size.
   */
  private RectF arcBounds;
  /**
   * Flips each time sweepAngle wraps, choosing between the growing arc and the shrinking arc.
   */
  private boolean sweepReversed = false;

  public RecordButton(Context context) {
    super(context);
    initPaints();
  }

  public RecordButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    initPaints();
  }

  public RecordButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initPaints();
  }

  private void initPaints() {
    setBackgroundColor(Color.TRANSPARENT);
    strokePaint.setColor(0xff000000);
    strokePaint.setAntiAlias(true);
    strokePaint.setStyle(Paint.Style.STROKE);

    fillPaint.setAntiAlias(true);
    fillPaint.setStyle(Paint.Style.FILL);
  }

  @Override
  public boolean onTouchEvent(MotionEvent e) {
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

  /**
   * Unlike the change-checked setters in the other buttons, this redraws even when the value is
   * unchanged.
   */
  public final void setActive(boolean status) {
    if (status) {
      strokePaint.setAlpha(120);
      fillPaint.setAlpha(0);
    } else {
      strokePaint.setAlpha(255);
      fillPaint.setAlpha(255);
    }

    active = status;
    invalidate();
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    arcBounds = null;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    final float width = getWidth();

    // Example: a 200 x 100 view gives size 100, radius 50 and diff 100, so the circle centre is
    // (150, 50).
    final float size = Math.min(getWidth(), getHeight());
    final float strokeWidth = size / 17;
    final float radius = size / 2;
    final float radius2 = radius - strokeWidth;

    // the circle is drawn against the right edge of the view
    final float diff = width - size;

    strokePaint.setStrokeWidth(strokeWidth);
    // Set back to STROKE here because the idle branch switches this paint to FILL for the dot.
    strokePaint.setStyle(Paint.Style.STROKE);

    if (animating) {
      // A faint full ring is drawn as a track first, and the moving arc then goes over it at full
      // alpha.
      strokePaint.setAlpha(120);
      canvas.drawCircle(diff + radius, radius, radius2, strokePaint);
      strokePaint.setAlpha(255);

      // Computed on the first animated frame and kept until the view size changes.
      if (arcBounds == null) {
        arcBounds = new RectF();
        arcBounds.bottom = radius + radius2;
        arcBounds.top = radius - radius2;
        arcBounds.left = diff + radius - radius2;
        arcBounds.right = diff + radius + radius2;
      }

      fillPaint.setColor(ThemeColors.getThemeColor());
      canvas.drawCircle(diff + radius, radius, radius2 / 2.3f, fillPaint);

      // One degree per frame, so one full pass takes 360 frames.
      sweepAngle++;

      // Example: after 360 the next frame gives 361, so the direction flips and sweepAngle
      // restarts at 1.
      if (sweepAngle > 360) {
        sweepReversed = !sweepReversed;
        sweepAngle = 1;
      }

      // Reversed draws an arc from 0 degrees spanning sweepAngle, so it grows; otherwise the arc
      // starts at sweepAngle and spans the remaining 360 - sweepAngle, so it shrinks; at 90 it
      // covers 90 to 360.
      if (sweepReversed) {
        canvas.drawArc(arcBounds, 0, sweepAngle, false, strokePaint);
      } else {
        canvas.drawArc(arcBounds, sweepAngle, 360 - sweepAngle, false, strokePaint);
      }
      // Restores the alpha that setActive chose, since the lines above overwrote it.
      strokePaint.setAlpha(active ? 120 : 255);

      // Invalidating from inside onDraw schedules the next frame, so the loop runs until setFilled
      // clears animating.
      this.invalidate();
    } else {

      if (pressed) {
        fillPaint.setColor(ThemeColors.getDimmedThemeColor());
        // While active, the pressed fill is skipped.
        if (!active) {
          canvas.drawCircle(diff + radius, radius, radius2, fillPaint);
        }
      }

      canvas.drawCircle(diff + radius, radius, radius2, strokePaint);
      // From here strokePaint draws a solid black dot whenever selected is false.
      strokePaint.setStyle(Paint.Style.FILL);

      if (selected) {
        if (active) {
          fillPaint.setColor(ThemeColors.faintBlack);
        } else {
          fillPaint.setColor(ThemeColors.getThemeColor());
        }

        canvas.drawCircle(diff + radius, radius, radius2 / 2.3f, fillPaint);
      } else {
        canvas.drawCircle(diff + radius, radius, radius2 / 2.3f, strokePaint);
      }
    }
    super.onDraw(canvas);
  }

  public final void setFilled(boolean status) {
    selected = status;
    animating = false;
    // Clearing animating stops the self-invalidating loop in onDraw; the redraw is posted 10 ms
    // later.
    postInvalidateDelayed((long) 10);
  }

  /** True while a recording is running or waits to be saved: fills the dot, like setFilled. */
  public final void setBusy(boolean busy) { setFilled(busy); }

  public final void startAnimation() {
    // sweepAngle and sweepReversed are not reset here, so a restarted animation continues from
    // where the last one stopped.
    selected = false;
    animating = true;
    postInvalidateDelayed((long) 10);
  }
}
