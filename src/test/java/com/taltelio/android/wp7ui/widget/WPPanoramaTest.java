/*
 * Lays three 300-px sections side by side inside a WPPanorama and gives it a 900 by 400
 * background. It then checks that scrolling to each section lands on the expected horizontal
 * offset once the smooth scroll has run.
 */
package com.taltelio.android.wp7ui.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WPPanoramaTest {

	@Test
	public void scrollsBetweenItsSections() {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final WPPanorama panorama = new WPPanorama(activity, null);
		final LinearLayout sections = new LinearLayout(activity);
		for (int i = 0; i < 3; ++i) {
			sections.addView(new TextView(activity), new LinearLayout.LayoutParams(300, -1));
		}
		panorama.addView(sections);
		activity.setContentView(panorama);
		panorama.setBackgroundImage(Bitmap.createBitmap(900, 400, Bitmap.Config.ARGB_8888));
		panorama.start();
		// Runs everything queued on the main looper, so the setup work is done before the first
		// scroll.
		shadowOf(Looper.getMainLooper()).idle();

		// Section 2 starts at 2 × 300 = 600, which is past the furthest offset the 900-px content
		// allows.
		panorama.scrollTo(2);
		settle(activity);
		assertEquals(580, panorama.getScrollX()); // the end: 900 wide on a 320 wide screen
		panorama.scrollTo(1);
		settle(activity);
		assertEquals(300, panorama.getScrollX());
		panorama.scrollTo(0);
		settle(activity);
		assertEquals(0, panorama.getScrollX());
	}

	/** Lets the smooth scroll run: frames are drawn only when asked for here. */
	private static void settle(final Activity activity) {
		// A throwaway bitmap as big as the 320 by 480 screen the test assumes.
		final Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
		// Fifty 20 ms steps advance the looper clock by one second in all. The whole window is
		// drawn after each step, so a scroll that advances while drawing can move on.
		for (int i = 0; i < 50; ++i) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			activity.getWindow().getDecorView().draw(canvas);
		}
	}

}
