/*
 * Feeds a WPJumpView, hosted in a dialog, a cursor of four names and checks the letter tiles it
 * builds from them. It then checks that letter keys and tile taps report a row through the
 * JumpListener only for letters that have one.
 */
package com.taltelio.android.wp7ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.database.MatrixCursor;
import android.view.KeyEvent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WPJumpViewTest {

	@Test
	public void showsTheCursorLettersAndReportsThePickedRow() {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Rows are Abba 0, Air 1, Beck 2 and Doves 3, so both A names share one tile, which points
		// at the first of them.
		final MatrixCursor cursor = new MatrixCursor(new String[] { "name" });
		for (final String name : new String[] { "Abba", "Air", "Beck", "Doves" }) {
			cursor.addRow(new Object[] { name });
		}
		final List<Integer> picked = new ArrayList<Integer>();
		final WPJumpView jump = new WPJumpView(activity);
		final Dialog dialog = new Dialog(activity);
		dialog.setContentView(jump);
		jump.setDialog(dialog);
		jump.addLetterViews(cursor);
		jump.setListener(new JumpListener() {
			@Override
			public void onJump(final int index) {
				picked.add(index);
			}
		});

		// One tile per letter; a tile's id is the first row of its letter, -1 when there is none.
		assertEquals(27, jump.getChildCount());
		final StringBuilder tiles = new StringBuilder();
		for (int i = 0; i < 6; ++i) {
			final TextView tile = (TextView) jump.getChildAt(i);
			tiles.append(tile.getText()).append('=').append(tile.getId()).append(' ');
		}
		assertEquals("#=-1 a=0 b=2 c=-1 d=3 e=-1 ", tiles.toString());

		// A letter key picks its tile's row as a tap does; a letter with no row picks nothing.
		jump.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_C));
		jump.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_B));
		// Child 4 is the d tile, since child 0 is #, and reports row 3. Child 3, the c tile with
		// id -1, adds nothing, so the list is [2, 3] with the B key's row 2 first.
		jump.getChildAt(4).performClick();
		jump.getChildAt(3).performClick();
		assertEquals("[2, 3]", picked.toString());
	}

}
