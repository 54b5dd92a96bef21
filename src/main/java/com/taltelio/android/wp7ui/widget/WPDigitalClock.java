package com.taltelio.android.wp7ui.widget;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Calendar;

/**
 * The in-app status bar clock: shows the time as hours and minutes in the device's 12 or 24 hour
 * style, and moves on at each full minute while it is attached to a window.
 */
public class WPDigitalClock extends TextView implements Runnable {

	private boolean attached;

	public WPDigitalClock(final Context context) {
		super(context);
	}

	public WPDigitalClock(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached = true;
		run();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		attached = false;
		removeCallbacks(this);
	}

	/**
	 * Shows the current time and, while attached, runs again at the start of the next minute.
	 */
	@Override
	public final void run() {
		final Calendar now = Calendar.getInstance();
		setText(new TimeFormatter(now, DateFormat.is24HourFormat(getContext())).formatTime());
		removeCallbacks(this);
		if (attached) {
			postDelayed(this, 60000L - now.get(Calendar.SECOND) * 1000L
					- now.get(Calendar.MILLISECOND));
		}
	}

}
