package app.obdevan.and.wpmusicwt;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

/**
 * 4x4 widget listing the now-playing queue (rows from Widget44extViewFactory). A tap on a row
 * sends playposition with the row's queue position in EXTRA_POSITION.
 */
public class Widget44ext extends AppWidgetProvider {

	/** The extra PlaybackBroadcastReceiver reads for playposition. */
	static final String EXTRA_POSITION = "pos";

	private static Widget44ext instance;

	static synchronized Widget44ext getInstance() {
		if (instance == null)
			instance = new Widget44ext();
		return instance;
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		// The list stays empty until the started service answers the request below.
		context.startService(new Intent(context, PlaybackService.class));
		pushUpdate(context, appWidgetIds, new long[0]);
		Intent intent = new Intent("app.obdevan.and.wpmusicwt.servcmd");
		intent.putExtra("widgetsays", "Widget4b4ext");
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
		intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
		context.sendBroadcast(intent);
	}

	final void onServiceCommand(PlaybackService service, String action) {
		if ("app.obdevan.and.wpmusicwt.queuechanged".equals(action)
				|| "app.obdevan.and.wpmusicwt.metachanged".equals(action))
			updateViews(service, null);
	}

	final void updateViews(PlaybackService service, int[] appWidgetIds) {
		if (appWidgetIds == null)
			appWidgetIds = AppWidgetManager.getInstance(service).getAppWidgetIds(
					new ComponentName(service, getClass()));
		if (appWidgetIds.length > 0)
			pushUpdate(service.getApplicationContext(), appWidgetIds, service.getQueue());
	}

	private static void pushUpdate(Context context, int[] appWidgetIds, long[] queue) {
		Widget44extService.playlist = queue;
		Intent adapter = new Intent(context, Widget44extService.class);
		adapter.putExtra("playlist", queue);
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget44ext);
		views.setRemoteAdapter(R.id.widget44ext_list, adapter);
		// Flags 0 keep the template fillable, so each row adds its position.
		views.setPendingIntentTemplate(R.id.widget44ext_list, PendingIntent.getBroadcast(context, 0,
				new Intent("app.obdevan.and.wpmusicwt.playposition"), 0));
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		manager.updateAppWidget(appWidgetIds, views);
		manager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.widget44ext_list);
	}
}
