/*
 * Checks what other apps see of playback: the home-screen widgets' track text and buttons, the
 * queue widget's rows, and `ExposedService`'s binder. `@Before` opens Kite Engine in the player,
 * taps `ImageButton02` and keeps the player's `playbackService`. Each check compares what a widget
 * or binder call shows or does with that service's state. The widget tests walk tables of
 * providers, layouts and view ids, where 0 means the widget has no such view. `call()` sends a raw
 * binder transaction the way another app would.
 */
package app.obdevan.and.wpmusicwt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** What other apps see: the home-screen widgets and the remote control ExposedService hands out. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest {

	private final Start app = new Start();
	private PlaybackService service;

	@Before
	public void play() throws Exception {
		app.launch();
		app.step("tap music");
		app.step("tap songs");
		app.step("tap Kite Engine");
		// `ImageButton02` is the player's play toggle; the widget tests read `isPlaying()` before
		// acting, so they don't rely on which state it leaves.
		app.step("tap ImageButton02");
		service = ((PlayerActivity) app.top()).playbackService;
	}

	@Test
	public void widgetsShowWhatPlaysAndTheirButtonsAct() throws Exception {
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app.top()));
		// provider, layout, title view (0: none), play button, next button
		Object[][] all = { { Widget2b1.class, R.layout.widget21, 0, R.id.ImageButton_widget_play21, R.id.ImageButton_widget_skip_forw21 },
				{ Widget2b2.class, R.layout.widget22, R.id.widget_track_large22, R.id.ImageButton_widget_play22, R.id.ImageButton_widget_skip_forw22 },
				{ Widget4b2.class, R.layout.widget42, R.id.widget_track_large42, R.id.ImageButton_widget_play42, R.id.ImageButton_widget_skip_forw42 },
				{ Widget4b4.class, R.layout.widget44, R.id.widget_track_large44, R.id.ImageButton_widget_play44, R.id.ImageButton_widget_skip_forw44 } };
		for (Object[] w : all) {
			@SuppressWarnings("unchecked")
			int id = widgets.createWidget((Class<? extends android.appwidget.AppWidgetProvider>) w[0], (Integer) w[1]);
			// The short wait lets the widget's update run before its views are read.
			app.step("wait 0.1");
			String before = service.getTrackName();
			boolean playing = service.isPlaying();
			// Widget2b1 has no title view (0), so only its buttons are checked.
			if ((Integer) w[2] != 0)
				assertEquals(before, ((TextView) widgets.getViewFor(id).findViewById((Integer) w[2])).getText().toString());
			widgets.getViewFor(id).findViewById((Integer) w[3]).performClick();
			app.step("wait 0.1");
			// The play button flips the playing state whatever it was before.
			assertEquals(w[0].toString(), !playing, service.isPlaying());
			widgets.getViewFor(id).findViewById((Integer) w[4]).performClick();
			app.step("wait 0.1");
			// The next button must change the track, and a widget with a title view must then show
			// the new name.
			assertFalse(before.equals(service.getTrackName()));
			if ((Integer) w[2] != 0)
				assertEquals(w[0].toString(), service.getTrackName(), ((TextView) widgets.getViewFor(id).findViewById((Integer) w[2])).getText().toString());
		}
	}

	@Test
	public void widgetModeButtonsRepeatShuffleAndLove() throws Exception {
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app.top()));
		// provider, layout, repeat, shuffle and love (0: none) buttons
		Object[][] all = { { Widget2b2.class, R.layout.widget22, R.id.ImageButton_widget_repeat22, R.id.ImageButton_widget_shuffle22, R.id.ImageButton_widget_love22 },
				{ Widget4b2.class, R.layout.widget42, R.id.ImageButton_widget_repeat42, R.id.ImageButton_widget_shuffle42, R.id.ImageButton_widget_love42 },
				{ Widget4b4.class, R.layout.widget44, R.id.ImageButton_widget_repeat44, R.id.ImageButton_widget_shuffle44, 0 } };
		for (Object[] w : all) {
			@SuppressWarnings("unchecked")
			View views = widgets.getViewFor(widgets.createWidget((Class<? extends android.appwidget.AppWidgetProvider>) w[0], (Integer) w[1]));
			app.step("wait 0.1");
			int repeat = service.getRepeatMode(), shuffle = service.getShuffleMode();
			boolean loved = service.isLoved();
			views.findViewById((Integer) w[2]).performClick();
			views.findViewById((Integer) w[3]).performClick();
			if ((Integer) w[4] != 0)
				views.findViewById((Integer) w[4]).performClick();
			app.step("wait 0.1");
			// Both repeat and shuffle must differ from their values before the clicks.
			assertFalse(w[0].toString(), repeat == service.getRepeatMode() || shuffle == service.getShuffleMode());
			// The loved flag flips only where a love button was clicked; for Widget4b4 it must
			// stay as it was.
			assertEquals(w[0].toString(), loved != ((Integer) w[4] != 0), service.isLoved());
		}
	}

	@Test
	public void queueWidgetListsTheQueueAndPlaysTheTappedRow() throws Exception {
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app.top()));
		widgets.createWidget(Widget44ext.class, R.layout.widget44ext);
		app.step("wait 0.1");
		// The queue widget's service is built and asked for its factory directly, with the same
		// playlist extra it exposes.
		Widget44extService rows = Robolectric.buildService(Widget44extService.class).create().get();
		android.widget.RemoteViewsService.RemoteViewsFactory factory = rows.onGetViewFactory(
				new Intent().putExtra("playlist", Widget44extService.playlist));
		assertEquals(8, factory.getCount());
		// Row 3 is inflated into a throwaway frame so its text view can be read.
		View row = factory.getViewAt(3).apply(app.top(), new FrameLayout(app.top()));
		assertEquals("Low Tide", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
		// Broadcasting position 3 asks the queue to play that row, which must be the same Low Tide
		// the factory showed.
		app.top().sendBroadcast(new Intent("app.obdevan.and.wpmusicwt.playposition").putExtra(Widget44ext.EXTRA_POSITION, 3));
		app.step("wait 0.1");
		assertEquals("Low Tide", service.getTrackName());
	}

	@Test
	public void exposedServiceTellsAndControlsWhatPlays() throws Exception {
		// `ExposedService` is bound directly, and its binder stands for what another app would
		// receive.
		IBinder binder = Robolectric.buildService(ExposedService.class).create().get().onBind(new Intent());
		app.step("wait 0.1");
		// Call numbers are checked by what they return or do here: 10, 8 and 9 give the current
		// song's strings; 5 returns 0; 0 starts playback; 2 moves to Lantern Walk; 7 returns the
		// queue position.
		assertEquals("Kite Engine", call(binder, 10).readString());
		assertEquals("The Paper Boats", call(binder, 8).readString());
		assertEquals("Paper Skies", call(binder, 9).readString());
		assertEquals(0, call(binder, 5).readInt());
		call(binder, 0);
		assertTrue(service.isPlaying());
		call(binder, 2);
		assertEquals("Lantern Walk", service.getTrackName());
		assertEquals(service.getQueuePosition(), call(binder, 7).readInt());
	}

	/** Calls method number n of the remote control as another app would, and returns the reply. */
	private static Parcel call(IBinder binder, int n) throws Exception {
		Parcel data = Parcel.obtain(), reply = Parcel.obtain();
		// The interface token must match the binder's descriptor for the call to be accepted.
		data.writeInterfaceToken("app.obdevan.and.wpmusicwt.PlaybackControl");
		// Call n becomes transaction code `FIRST_CALL_TRANSACTION + n`, so n = 2 sends code 3.
		binder.transact(IBinder.FIRST_CALL_TRANSACTION + n, data, reply, 0);
		// `readException` throws any exception the remote side wrote, before the caller reads the
		// reply.
		reply.readException();
		return reply;
	}
}
