/*
 * Draws a round play/pause button on the canvas instead of using an image: a circle outline, a
 * theme-coloured fill while a finger is down, and either a triangle or two bars inside. Touch
 * events set the pressed flag, and setPlaying and setDimmed change the other state; each change
 * calls invalidate, so onDraw rebuilds the shared Path from the current size and flags. The circle
 * spans the smaller side of the view, is centred horizontally and sits at the top.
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

public class PlayPauseButton extends ImageButton {
  private boolean dimmed = false;
  private Paint strokePaint = new Paint();
  private Paint fillPaint = new Paint();
  private Path path = new Path();
  /**
   * When true onDraw draws the triangle, when false the two bars; it starts as true.
   */
  private boolean playing = true;

  /**
   * Set on ACTION_DOWN and cleared on up, cancel or outside; onDraw fills the circle only while it
   * is set and the button is not dimmed.
   */
  boolean pressed = false;

  public PlayPauseButton(Context context) {
    super(context);
    initPaints();
  }

  public PlayPauseButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    initPaints();
  }

  public PlayPauseButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initPaints();
  }

  /**
   * Redraws only when the value really changes, so repeated calls with the same value cost
   * nothing.
   */
  public final void setPlaying(boolean status) {
    if (playing != status) {
      playing = status;
      invalidate();
    }
  }

  /** True (paused) shows the play glyph, like setPlaying. */
  public final void setPaused(boolean paused) { setPlaying(paused); }

  /**
   * setChecked, setActive and setToggled all forward their argument to setPlaying unchanged, so
   * true draws the triangle for each of them.
   */
  public final void setChecked(boolean paused) { setPlaying(paused); }

  public final void setActive(boolean paused) { setPlaying(paused); }

  public final void setToggled(boolean paused) { setPlaying(paused); }

  /**
   * Dimming lowers the outline and glyph to alpha 120 of 255 and makes the fill paint transparent;
   * onDraw also skips the pressed fill while dimmed.
   */
  public final void setDimmed(boolean status) {
    if (dimmed != status) {
      dimmed = status;
      if (dimmed) {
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
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    path.reset();
  }

  @TargetApi(14)
  @Override
  public boolean onTouchEvent(MotionEvent e) {
    // Press tracking runs only on API 14 and above; on older versions pressed stays false and the
    // circle is never filled, but the event still reaches the superclass.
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

    // Returning the superclass result keeps the normal ImageButton click handling.
    return super.onTouchEvent(e);
  }


  @Override
  protected void onDraw(Canvas canvas) {
    // Example: a 170 x 100 view gives size 100, strokeWidth about 5.9, radius 50, radius2 about
    // 44.1, centerX 85 and diff 35, so the circle centre is (85, 50).
    final float centerX = getWidth() / 2;

    final float size = Math.min(getWidth(), getHeight());
    final float strokeWidth = size / 17;
    final float radius = size / 2;
    // Insetting by one stroke width keeps the outline, which is centred on the circle edge, inside
    // the view.
    final float radius2 = radius - strokeWidth;

    // horizontal offset that centres the circle in the view
    final float diff = centerX - radius;

    strokePaint.setStrokeWidth(strokeWidth);
    // The style is set back to STROKE on every frame because the glyph step below switches this
    // same paint to FILL.
    strokePaint.setStyle(Paint.Style.STROKE);
    if (pressed && !dimmed) {
      fillPaint.setColor(ThemeColors.getThemeColor());
      canvas.drawCircle(diff + radius, radius, radius2, fillPaint);
    }
    canvas.drawCircle(diff + radius, radius, radius2, strokePaint);

    // Clearing the path first stops the previous frame's glyph from being drawn again.
    path.reset();
    strokePaint.setStyle(Paint.Style.FILL);

    if (playing) {
      // Triangle with its flat side at 0.8 of the radius and its tip at 1.4; in the 100 px example
      // its corners are (75, 70), (75, 30) and (105, 50).
      path.moveTo(radius * 0.8f + diff, radius * 1.4f);
      path.lineTo(radius * 0.8f + diff, radius * 0.6f);
      path.lineTo(radius * 1.4f + diff, radius);
      path.lineTo(radius * 0.8f + diff, radius * 1.4f);
      path.close();
      canvas.drawPath(path, strokePaint);
    } else {
      // Two bars, each 0.15 of the radius wide, from 0.75 to 0.9 and from 1.1 to 1.25 of the
      // radius, each a separate subpath filled with the stroke paint.
      path.moveTo(radius * 0.75f + diff, radius * 1.35f);
      path.lineTo(radius * 0.75f + diff, radius * 0.65f);
      path.lineTo(radius * 0.9f + diff, radius * 0.65f);
      path.lineTo(radius * 0.9f + diff, radius * 1.35f);
      path.lineTo(radius * 0.75f + diff, radius * 1.35f);

      path.moveTo(radius * 1.1f + diff, radius * 1.35f);
      path.lineTo(radius * 1.1f + diff, radius * 0.65f);
      path.lineTo(radius * 1.25f + diff, radius * 0.65f);
      path.lineTo(radius * 1.25f + diff, radius * 1.35f);
      path.lineTo(radius * 1.1f + diff, radius * 1.35f);

      path.close();
      canvas.drawPath(path, strokePaint);
    }
    super.onDraw(canvas);
  }
}
