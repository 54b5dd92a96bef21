/*
 * Checks that `WPMessageBox` routes each button's click to its listener with the button's code,
 * and that locking the buttons also covers one set while they were locked. Buttons are found by
 * their visible text in the dialog's view tree through `find()`, and each click is logged by a
 * `Recorder` into a shared list. The order of the assertions matters: the first two clicks leave
 * two entries, and the later click on a button with a null listener must add none.
 */
package com.taltelio.android.wp7ui.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.taltelio.android.wp7ui.app.WPMessageBox;

@RunWith(RobolectricTestRunner.class)
public class WPDialogTest {

	@Test
	public void buttonsCallTheirListenersAndCanBeLocked() {
		// A fully set-up activity gives the dialog a window to show in.
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<String> clicks = new ArrayList<String>();
		final WPMessageBox dialog = new WPMessageBox(activity);
		dialog.setTitle("DELETE?");
		dialog.setMessage("one track");
		dialog.setPrimaryButton("ok", new Recorder(clicks, "ok"));
		dialog.setSecondaryButton("cancel", new Recorder(clicks, "cancel"));
		dialog.show();
		final View root = dialog.getWindow().getDecorView();

		find(root, "ok").performClick();
		find(root, "cancel").performClick();
		// `which` is -1 for the primary button and -2 for the secondary, the values of
		// `DialogInterface.BUTTON_POSITIVE` and `BUTTON_NEGATIVE`.
		assertEquals("[ok -1, cancel -2]", clicks.toString());
		// Clicks leave the dialog open; the listeners close it when they mean to.
		assertTrue(dialog.isShowing());

		// Locked buttons stay locked, also one set while locked, until unlocked.
		dialog.disableButtons();
		// The primary button is relabelled "save" with no listener while locked, so it must come
		// up disabled as well.
		dialog.setPrimaryButton("save", null);
		assertFalse(find(root, "save").isEnabled());
		assertFalse(find(root, "cancel").isEnabled());
		dialog.enableButtons();
		assertTrue(find(root, "save").isEnabled());
		find(root, "save").performClick();
		// The "save" button has a null listener, so its click adds nothing and the count stays at
		// 2.
		assertEquals(2, clicks.size());
	}

	private static View find(final View view, final String text) {
		// Depth-first search: it returns the first `TextView` whose text equals `text` exactly, or
		// null if none matches.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); ++i) {
				final View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Logs each click as its name, a space and the `which` code, in click order, into the list it
	 * was given.
	 */
	private static final class Recorder implements DialogInterface.OnClickListener {
		private final List<String> clicks;
		private final String name;

		Recorder(final List<String> clicks, final String name) {
			this.clicks = clicks;
			this.name = name;
		}

		@Override
		public void onClick(final DialogInterface dialog, final int which) {
			clicks.add(name + " " + which);
		}
	}

}
