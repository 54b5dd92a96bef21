/*
 * Drives WPPivotControl through three text pages titled "songs", "info" and a blank one, using
 * taps and synthetic swipes. The header, the pivot's first child, is read as the space-joined text
 * of its title views. Each step checks that only the expected page is VISIBLE and the others are
 * GONE. Later steps start from the page the earlier ones left showing.
 */
package com.taltelio.android.wp7ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.obdevan.and.wpmusicwt.R;

@RunWith(RobolectricTestRunner.class)
public class WPPivotControlTest {

	@Test
	public void showsTitledPagesAndSwitchesOnTapAndSwipe() {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final WPPivotControl pivot = new WPPivotControl(activity, null);
		final View[] pages = new View[3];
		for (int i = 0; i < pages.length; ++i) {
			pages[i] = new TextView(activity);
			pivot.addView(pages[i], new ViewGroup.LayoutParams(-1, -1));
		}
		activity.setContentView(pivot);
		pivot.setPageTitle(0, "songs").setPageTitle(1, "info").setPageTitle(2, "");
		pivot.refresh();

		// The blank page has no title and cannot be reached.
		final ViewGroup header = (ViewGroup) pivot.getChildAt(0);
		assertEquals("songs info", titles(header));
		assertShowing(pages, 0);

		header.getChildAt(1).performClick();
		assertShowing(pages, 1);
		// After info is picked, its title leads and the rest follow, so the header reads as a
		// rotation starting at the current page.
		assertEquals("info songs", titles(header));

		// A late title makes the page reachable; a swipe left moves on and wraps round.
		pivot.setPageTitle(2, R.string.review);
		swipe(pivot, 300, 100);
		assertShowing(pages, 2);
		swipe(pivot, 300, 100);
		assertShowing(pages, 0);
		// A swipe right goes back, wrapping to the last page.
		swipe(pivot, 100, 300);
		assertShowing(pages, 2);
		// "review songs info" is 17 characters (6+1+5+1+4), so only the first three titles are
		// compared. Review leads because page 2 is showing.
		assertEquals("review songs info", titles(header).substring(0, 17));
	}

	private static String titles(final ViewGroup header) {
		final StringBuilder text = new StringBuilder();
		for (int i = 0; i < header.getChildCount(); ++i) {
			text.append(i > 0 ? " " : "").append(((TextView) header.getChildAt(i)).getText());
		}
		return text.toString();
	}

	private static void assertShowing(final View[] pages, final int shown) {
		for (int i = 0; i < pages.length; ++i) {
			assertEquals("page " + i, i == shown ? View.VISIBLE : View.GONE,
					pages[i].getVisibility());
		}
	}

	private static void swipe(final View view, final float fromX, final float toX) {
		final long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		// The move passes through the midpoint, x 200 for a 300-to-100 swipe. All events sit at y
		// 200, 20 ms apart, and share the down time t.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE,
				(fromX + toX) / 2, 200, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, toX, 200, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, 200, 0));
	}

}
