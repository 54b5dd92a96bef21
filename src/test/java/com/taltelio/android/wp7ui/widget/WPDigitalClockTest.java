/*
 * Checks that a newly attached WPDigitalClock shows the current hour and minute in the 12- or
 * 24-hour pattern the context reports, such as "9:05" for 21:05 in 12-hour mode.
 */
package com.taltelio.android.wp7ui.widget;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WPDigitalClockTest {

	@Test
	public void showsTheTime() {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final SimpleDateFormat format = new SimpleDateFormat(
				DateFormat.is24HourFormat(activity) ? "H:mm" : "h:mm");
		// The time is read on both sides of the clock's creation, so a minute that turns over in
		// between (9:59 before, 10:00 after) still passes.
		final String before = format.format(new Date());
		final WPDigitalClock clock = new WPDigitalClock(activity);
		activity.setContentView(clock);
		final String after = format.format(new Date());
		final String shown = clock.getText().toString();
		assertTrue(shown, shown.equals(before) || shown.equals(after));
	}

}
