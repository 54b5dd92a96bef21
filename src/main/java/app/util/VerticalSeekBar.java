/*
 * Draws an upright seek bar and turns vertical drags into progress. setMax, setProgress and
 * setProgressDrawable go through refresh, which sets the progress drawable's level and redraws.
 * onDraw places both drawables from the current size and padding on every pass. Touches map the
 * finger's height above the bottom padding to a progress value, and the listener hears start,
 * change and stop.
 */
package app.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * A seek bar standing upright: progress 0 is at the bottom, max at the top. The progress
 * drawable spans the whole track and gets the level progress * 10000 / max, so a
 * ClipDrawable(Gravity.BOTTOM, VERTICAL) fills it from the bottom up. The thumb rides on top.
 */
public class VerticalSeekBar extends View {

	/** Like SeekBar.OnSeekBarChangeListener, for a VerticalSeekBar. */
	public interface OnSeekBarChangeListener {
		void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser);

		void onStartTrackingTouch(VerticalSeekBar seekBar);

		void onStopTrackingTouch(VerticalSeekBar seekBar);
	}

	/**
	 * setMax keeps max at 0 or above, and progress always stays between 0 and max.
	 */
	private int max = 100;
	private int progress;
	private int thumbOffset;
	private Drawable progressDrawable;
	private Drawable thumb;
	private OnSeekBarChangeListener listener;

	public VerticalSeekBar(Context context) {
		super(context);
	}

	public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
		listener = l;
	}

	public void setMax(int max) {
		this.max = Math.max(max, 0);
		// Progress lowered here is set directly, so the listener is not told of it.
		if (progress > this.max) progress = this.max;
		refresh();
	}

	/** Progress set from code: the listener hears it with fromUser false. */
	public void setProgress(int progress) {
		setProgress(progress, false);
	}

	private void setProgress(int value, boolean fromUser) {
		value = Math.max(0, Math.min(value, max));
		// An unchanged value returns early, so the listener hears only real changes, not every
		// move event within one step.
		if (value == progress) return;
		progress = value;
		refresh();
		if (listener != null) listener.onProgressChanged(this, progress, fromUser);
	}

	public void setProgressDrawable(Drawable d) {
		// Unhooks the old drawable so its invalidations no longer reach this view.
		if (progressDrawable != null) progressDrawable.setCallback(null);
		progressDrawable = d;
		if (d != null) d.setCallback(this);
		refresh();
	}

	public void setThumb(Drawable d) {
		if (thumb != null) thumb.setCallback(null);
		thumb = d;
		if (d != null) d.setCallback(this);
		// Layout is requested because onMeasure sizes the view from the thumb's intrinsic size.
		requestLayout();
		invalidate();
	}

	/** How far the thumb may reach past the top and bottom ends of the track. */
	public void setThumbOffset(int offset) {
		thumbOffset = offset;
		invalidate();
	}

	private void refresh() {
		// Long math keeps large values from overflowing: with max 1000000 and progress 500000,
		// 10000 * progress overflows an int, while the long gives level 5000.
		if (progressDrawable != null) progressDrawable.setLevel(max > 0 ? (int) (10000L * progress / max) : 0);
		invalidate();
	}

	@Override
	protected boolean verifyDrawable(Drawable who) {
		return who == progressDrawable || who == thumb || super.verifyDrawable(who);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = thumb != null ? thumb.getIntrinsicWidth() : 0;
		int h = thumb != null ? thumb.getIntrinsicHeight() : 0;
		if (progressDrawable != null) w = Math.max(w, progressDrawable.getIntrinsicWidth());
		w = Math.max(w + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());
		h = Math.max(h + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight());
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int left = getPaddingLeft(), top = getPaddingTop();
		int right = getWidth() - getPaddingRight(), bottom = getHeight() - getPaddingBottom();
		if (progressDrawable != null) {
			progressDrawable.setBounds(left, top, right, bottom);
			progressDrawable.draw(canvas);
		}
		if (thumb != null) {
			int tw = thumb.getIntrinsicWidth(), th = thumb.getIntrinsicHeight();
			// Travel is how far the thumb's top edge can move. With a height of 100, no padding, a
			// thumb of 20 and offset 0, travel is 80, and progress 25 of 100 gives y = 80 * 75 /
			// 100 = 60.
			int travel = bottom - top - th + 2 * thumbOffset;
			int y = top - thumbOffset + (max > 0 ? (int) ((long) travel * (max - progress) / max) : travel);
			int x = (left + right - tw) / 2;
			thumb.setBounds(x, y, x + tw, y + th);
			thumb.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) return false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			setPressed(true);
			ViewParent parent = getParent();
			// Keeps a scrolling parent from taking over the vertical drag.
			if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
			if (listener != null) listener.onStartTrackingTouch(this);
			trackTouch(event);
			break;
		case MotionEvent.ACTION_MOVE:
			trackTouch(event);
			break;
		case MotionEvent.ACTION_UP:
			trackTouch(event);
			// fall through
		case MotionEvent.ACTION_CANCEL:
			setPressed(false);
			if (listener != null) listener.onStopTrackingTouch(this);
			break;
		}
		return true;
	}

	private void trackTouch(MotionEvent event) {
		int available = getHeight() - getPaddingTop() - getPaddingBottom();
		if (available <= 0) return;
		// With a height of 200, no padding, a touch at y 50 and max 100, fromBottom is 150 and
		// progress is 75. Touches past either end are clamped to 0 or max by setProgress.
		float fromBottom = getHeight() - getPaddingBottom() - event.getY();
		setProgress(Math.round(fromBottom * max / available), true);
	}
}
