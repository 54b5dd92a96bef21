/*
 * Drives a small home-screen widget with play and skip buttons for PlaybackService. The system
 * calls onUpdate, which starts the service, pushes a bare layout with click intents and broadcasts
 * a servcmd request carrying the widget ids. Later, onServiceCommand and updateViews take the
 * PlaybackService and redraw from its state. Every redraw builds a fresh widget21 RemoteViews,
 * sets button visibility and the play image, attaches click broadcasts through bindClickIntents,
 * and hands the result to pushUpdate. pushUpdate targets the given ids or, when they are null,
 * every placed widget of this class.
 */
package app.obdevan.and.wpmusicwt;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

public class Widget2b1 extends AppWidgetProvider {

	private static Widget2b1 instance;

	/**
	 * Synchronized so that two threads calling at once cannot each create their own instance.
	 */
	static synchronized Widget2b1 getInstance() {
		if (instance == null) {
			instance = new Widget2b1();
		}
		return instance;
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		// Starts PlaybackService before asking for a redraw; the layout pushed next has click
		// intents but no playback state yet.
		context.startService(new Intent(context, PlaybackService.class));

		RemoteViews widgetView = new RemoteViews(context.getPackageName(),
				R.layout.widget21);

		bindClickIntents(context, widgetView, false);
		pushUpdate(context, appWidgetIds, widgetView);
		// Requests a full redraw: widgetsays names this provider class and the extra carries the
		// ids to update; FLAG_RECEIVER_REGISTERED_ONLY limits delivery to receivers registered at
		// runtime, so manifest-declared receivers never see it.
		Intent intent = new Intent("app.obdevan.and.wpmusicwt.servcmd");
		intent.putExtra("widgetsays", "Widget2b1");
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
		intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
		context.sendBroadcast(intent);
	}

	private void pushUpdate(Context context, int[] appWidgetIds,
			RemoteViews widgetView) {

		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(context.getApplicationContext());
		// Null ids mean all widgets of this provider class, which is how service-driven updates
		// reach every placed copy.
		if (appWidgetIds != null) {
			appWidgetManager.updateAppWidget(appWidgetIds, widgetView);
		} else {
			appWidgetManager
					.updateAppWidget(
							new ComponentName(context.getApplicationContext(),
									this.getClass()), widgetView);
		}
	}

	final void onServiceCommand(PlaybackService p, String action) {
		// When no widget of this class is placed, the method returns without building views that
		// nobody would show.
		boolean enabled = AppWidgetManager
				.getInstance(p)
				.getAppWidgetIds(new ComponentName(p, this.getClass())).length > 0;
		if (!enabled) {
			return;
		}
		if ("app.obdevan.and.wpmusicwt.metachanged".equals(action)
				|| "app.obdevan.and.wpmusicwt.playstatechanged".equals(action)) {
			// Passing null ids makes pushUpdate refresh all placed widgets.
			updateViews(p, null);
		} else if ("app.obdevan.and.wpmusicwt.playerclosed".equals(action)) {
			// After the player closes, only the play image is reset and the clicks re-bound; skip
			// button visibility stays as the fresh layout defines it.
			RemoteViews remoteViews = new RemoteViews(p.getPackageName(),
					R.layout.widget21);
			remoteViews.setImageViewResource(R.id.ImageButton_widget_play21,
					R.drawable.play);
			bindClickIntents(p.getApplicationContext(), remoteViews, false);
			pushUpdate(p.getApplicationContext(), null, remoteViews);
		}

	}

	final void updateViews(PlaybackService p, int[] appWidgetIds) {

		RemoteViews remoteViews = new RemoteViews(p.getPackageName(),
				R.layout.widget21);
		// Type 0 shows both skip buttons; types 1 and 2 hide them with INVISIBLE, which keeps
		// their space in the row; any other value leaves the layout's own visibility.
		switch (PlaybackService.getPlaybackType()) {
		case 0:
			remoteViews.setViewVisibility(
					R.id.ImageButton_widget_skip_forw21, View.VISIBLE);
			remoteViews.setViewVisibility(
					R.id.ImageButton_widget_skip_back21, View.VISIBLE);
			break;
		case 1:
			remoteViews.setViewVisibility(
					R.id.ImageButton_widget_skip_forw21, View.INVISIBLE);
			remoteViews.setViewVisibility(
					R.id.ImageButton_widget_skip_back21, View.INVISIBLE);
			break;
		case 2:
			remoteViews.setViewVisibility(
					R.id.ImageButton_widget_skip_forw21, View.INVISIBLE);
			remoteViews.setViewVisibility(
					R.id.ImageButton_widget_skip_back21, View.INVISIBLE);
			break;
		}

		boolean isPlaying = p.isPlaying();
		if (isPlaying) {
			remoteViews.setImageViewResource(R.id.ImageButton_widget_play21,
					R.drawable.ic_media_pause);
		} else {
			remoteViews.setImageViewResource(R.id.ImageButton_widget_play21,
					R.drawable.ic_media_play);
		}

		bindClickIntents(p.getApplicationContext(), remoteViews, isPlaying);
		pushUpdate(p.getApplicationContext(), appWidgetIds, remoteViews);

	}

	private static void bindClickIntents(Context context,
			RemoteViews remoteViews, boolean playing) {

		if (!playing) {
			PendingIntent open = PendingIntent.getActivity(context, 0,
					new Intent(context, Main.class), 0);
			remoteViews.setOnClickPendingIntent(
					R.id.ImageButton_widget_play21, open);
		}

		// All three PendingIntents use request code 0, but their actions differ, so the system
		// keeps them as distinct intents instead of reusing one.
		PendingIntent pending1 = PendingIntent.getBroadcast(context, 0,
				new Intent("app.obdevan.and.wpmusicwt.togglepause"), 0);
		remoteViews.setOnClickPendingIntent(R.id.ImageButton_widget_play21,
				pending1);

		PendingIntent pending3 = PendingIntent.getBroadcast(context, 0,
				new Intent("app.obdevan.and.wpmusicwt.next"), 0);
		remoteViews.setOnClickPendingIntent(
				R.id.ImageButton_widget_skip_forw21, pending3);

		PendingIntent pending6 = PendingIntent.getBroadcast(context, 0,
				new Intent("app.obdevan.and.wpmusicwt.previous"), 0);
		remoteViews.setOnClickPendingIntent(
				R.id.ImageButton_widget_skip_back21, pending6);

	}

}
