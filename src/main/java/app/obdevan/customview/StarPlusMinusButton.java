/*
 * Draws a solid five-pointed star inside a circle outline at the top-left of the view and fills
 * the circle with the theme colour while pressed. setActive dims the star and blocks the pressed
 * fill, and touch events set the pressed flag. The paints and path are released when the view
 * leaves the window and rebuilt when it returns, so drawing depends on the view being attached.
 */
package app.obdevan.customview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

import app.obdevan.and.wpmusicwt.ThemeColors;

public class StarPlusMinusButton extends ImageButton {
  private Paint strokePaint = new Paint();
  private Paint fillPaint = new Paint();
  private Path starPath = new Path();
  private boolean highlighted = false;

  private boolean pressed = false;
  private boolean active = false;

  public StarPlusMinusButton(Context context) {
    super(context);
    initPaints();
  }

  public StarPlusMinusButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    initPaints();
  }

  public StarPlusMinusButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initPaints();
  }
  /**
   * Redraws only on a real change. The stroke alpha set here is overridden in onDraw, which uses
   * 255 for the ring and 120 for the star while active.
   */
  public final void setActive(boolean status) {
    if (active != status) {
      active = status;

      if (active) {
        strokePaint.setAlpha(120);
        fillPaint.setAlpha(0);
      } else {
        strokePaint.setAlpha(255);
        fillPaint.setAlpha(255);
      }

      invalidate();
    }
  }

  private void initPaints() {
    setBackgroundColor(Color.TRANSPARENT);

    strokePaint.setColor(0xff000000);
    strokePaint.setAntiAlias(true);
    strokePaint.setStyle(Paint.Style.STROKE);

    fillPaint.setStyle(Paint.Style.FILL);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // The paints are null only after a detach, so this rebuilds them and reapplies the setup on
    // reattach; on the first attach the field initializers have already made them.
    if (strokePaint == null) {
      strokePaint = new Paint();
      fillPaint = new Paint();
      starPath = new Path();
      initPaints();
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // onDraw needs these objects, so the view must be reattached, which recreates them, before it
    // draws again.
    strokePaint = null;
    fillPaint = null;
    starPath = null;
  }

  @TargetApi(14)
  @Override
  public boolean onTouchEvent(MotionEvent e) {
    // Press tracking runs only on API 14 and above; the superclass still gets every event.
    if (Build.VERSION.SDK_INT >= 14) {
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
    }

    return super.onTouchEvent(e);
  }


  @Override
  protected void onDraw(Canvas canvas) {
    // The circle is anchored at the left edge, so its centre is (radius, radius).
    final float centerX = 0;

    final float size = Math.min(getWidth(), getHeight());
    final float strokeWidth = size / 17;
    final float radius = size / 2;
    final float radius2 = radius - strokeWidth;

    strokePaint.setStrokeWidth(strokeWidth);
    strokePaint.setStyle(Paint.Style.STROKE);

    if (pressed && !active) {
      fillPaint.setColor(ThemeColors.getThemeColor());
      canvas.drawCircle(centerX + radius, radius, radius2, fillPaint);
    }

    // The ring is always drawn at full alpha; only the star below is dimmed while active.
    strokePaint.setAlpha(255);
    canvas.drawCircle(centerX + radius, radius, radius2, strokePaint);

    if (active) {
      strokePaint.setAlpha(120);
    }
    starPath.reset();
    strokePaint.setStyle(Paint.Style.FILL);

    boolean doHighlight = highlighted;
    // One closed path visits the five points in star order, and Path's default winding fill also
    // fills the centre pentagon; with radius 50 the points are (25, 42), (75, 42), (34, 72.5),
    // (50, 25) and (66, 72.5).
    starPath.moveTo(centerX + radius * 0.5f, radius * 0.84f);
    starPath.lineTo(centerX + radius * 1.5f, radius * 0.84f);
    starPath.lineTo(centerX + radius * 0.68f, radius * 1.45f);
    starPath.lineTo(centerX + radius, radius * 0.5f);
    starPath.lineTo(centerX + radius * 1.32f, radius * 1.45f);
    starPath.lineTo(centerX + radius * 0.5f, radius * 0.84f);
    starPath.close();

    canvas.drawPath(starPath, strokePaint);
    super.onDraw(canvas);
  }

}
