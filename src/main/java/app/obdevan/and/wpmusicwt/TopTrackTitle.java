/*
 * A TextView for a track title that, when inflated from XML, switches to the bold font, turns off
 * ellipsizing and handles its own clicks through a TitleClickListener bound to itself; the
 * listener is dropped when the view leaves the window.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class TopTrackTitle extends TextView {
	private View.OnClickListener touchListener;

	/**
	 * Built from code alone, the view skips configure, so it keeps its default font and gets no
	 * click listener.
	 */
	public TopTrackTitle(Context context) {
		super(context);
	}

	public TopTrackTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.configure();
	}

	public TopTrackTitle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.configure();
	}

	@Override
	public void onDraw(Canvas c) {
		super.onDraw(c);
	}

	private void configure() {
		// The listener is made only once, so a later call to configure reuses it.
		if (TopTrackTitle.this.touchListener == null)
			TopTrackTitle.this.touchListener = new TitleClickListener(TopTrackTitle.this);
		TopTrackTitle.this.setTypeface(FontManager.boldFont);
		this.setEllipsize(null);
		setOnClickListener(TopTrackTitle.this.touchListener);
	}

	@Override
	protected void onDetachedFromWindow() {
		this.removeCallbacks(null);
		this.touchListener = null;
		super.onDetachedFromWindow();
	}
}
