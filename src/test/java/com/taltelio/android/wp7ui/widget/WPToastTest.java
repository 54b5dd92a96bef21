package com.taltelio.android.wp7ui.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.obdevan.and.wpmusicwt.R;

@RunWith(RobolectricTestRunner.class)
public class WPToastTest {

	@Test
	public void showsItsText() {
		final Context context = RuntimeEnvironment.getApplication();
		WPToast.a(context, R.string.no_results_found).show();
		assertEquals("no results found", ShadowToast.getTextOfLatestToast());

		final Toast toast = WPToast.a(context, "copied", Toast.LENGTH_LONG);
		toast.show();
		assertEquals("copied", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
	}

}
