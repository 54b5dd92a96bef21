/*
 * Drives a larger home-screen widget with track, artist and album text, a 290 dp artwork image and
 * play, skip, repeat and shuffle buttons. The system calls onUpdate, which shows a placeholder,
 * starts PlaybackService and broadcasts the widget ids to it. After that, onServiceCommand either
 * rebuilds the view through updateViews or resets it when the player closes. Each refresh builds a
 * new RemoteViews, rebinds clicks through bindClickIntents and pushes it with updateWidget. The
 * last bitmap and its track id are kept in fields so local tracks reuse artwork until the id
 * changes.
 */
package app.obdevan.and.wpmusicwt;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

public class Widget4b4 extends AppWidgetProvider {

    /**
     * Lazily created shared instance; onDeleted releases the thumbnail held by this object rather
     * than by the provider the system called.
     */
    private static Widget4b4 instance;

    /**
     * Synchronized so concurrent first calls cannot create two instances; every later call returns
     * the same object.
     */
    static synchronized Widget4b4 getInstance() {
        if (instance == null)
            return instance = new Widget4b4();
        return instance;
    }

    /**
     * Pixel size of 290 dp, recomputed in onUpdate and updateViews; only the album-grid call reads
     * it.
     */
    int imageSizePx;
    /**
     * Track id whose artwork thumbnail holds; -1 forces the next mode 0 update to reload.
     */
    int lastTrackId = -1;
    private int mode = 0;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {

        // 290 dp times the screen density; at density 3.0 this gives 870 px.
        int thumbSize = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 290,
                context.getResources().getDisplayMetrics());

        this.imageSizePx= thumbSize;

        // Starts PlaybackService on every system update, before the placeholder is built and
        // before the ids are broadcast.
        Intent intents = new Intent(context, PlaybackService.class);
        context.startService(intents);
        RemoteViews driverWidget = new RemoteViews(context.getPackageName(),
                R.layout.widget44);

        // Placeholder: the empty-playlist text with the artist and album lines hidden.
        driverWidget.setTextViewText(R.id.widget_track_large44,
                context.getString(R.string.empty_playlist));
        driverWidget.setViewVisibility(R.id.widget_artist_large44, View.GONE);
        driverWidget.setViewVisibility(R.id.widget_album_large44, View.GONE);

        bindClickIntents(context, driverWidget, false);

        updateWidget(context, appWidgetIds, driverWidget);

        // Tell the playback service which widget ids to refresh
        Intent iService = new Intent("app.obdevan.and.wpmusicwt.servcmd");
                iService.putExtra("widgetsays", "Widget4b4");
                iService.putExtra("appWidgetIds", appWidgetIds);
                // Delivered only to receivers registered at runtime; the widgetsays extra names
                // this provider to the receiver.
                iService.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                context.sendBroadcast(iService);

        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    /**
     * Last bitmap shown in mode 0, reused while lastTrackId matches; recycled in onDeleted.
     */
    private Bitmap thumbnail;

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // The bitmap is freed only after the last widget of this provider is removed; it is nulled
        // so no later update draws a recycled bitmap.
        if (manager.getAppWidgetIds(new ComponentName(context, getClass())).length == 0) {
        	Widget4b4 shared = getInstance();
        	if(shared.thumbnail!=null){
        		shared.thumbnail.recycle();
        	}
        	shared.thumbnail=null;
        }
    }

    private void updateWidget(final Context context, int[] appWidgetIds,
            RemoteViews driverWidget) {
        AppWidgetManager manager = AppWidgetManager
                .getInstance(context.getApplicationContext());
        // A null array updates every widget of this class through its ComponentName; otherwise
        // only the given ids change.
        if (null != appWidgetIds)
            manager.updateAppWidget(appWidgetIds, driverWidget);
        else
            manager.updateAppWidget(new ComponentName(
                            context.getApplicationContext(), getClass()),
                    driverWidget);
    }

    final void onServiceCommand(PlaybackService service, String action) {
        AppWidgetManager appWidgetManager = AppWidgetManager
                .getInstance(service);
        ComponentName thisWidget = new ComponentName(service, getClass());
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        // Nothing happens without a placed widget. Meta and play-state actions rebuild the view;
        // player-closed resets it; anything else is ignored.
        if (0 < appWidgetIds.length) {
            if ("app.obdevan.and.wpmusicwt.metachanged".equals(action)
                    || "app.obdevan.and.wpmusicwt.playstatechanged".equals(action)
                    ) {
                updateViews(service, null);
            } else if ("app.obdevan.and.wpmusicwt.playerclosed".equals(action)) {
		// Clearing the track id makes the next update reload artwork even if the same track
		// resumes.
		lastTrackId = -1;
                lastTrackId = -1;
                RemoteViews driverWidget = new RemoteViews(
                        service.getPackageName(), R.layout.widget44);

                driverWidget.setTextViewText(R.id.widget_track_large44,
                        service.getString(R.string.empty_playlist));
                driverWidget.setViewVisibility(R.id.widget_artist_large44,
                        View.GONE);
                driverWidget.setViewVisibility(R.id.widget_album_large44,
                        View.GONE);
                driverWidget.setImageViewResource(R.id.ImageButton_widget_play44,
                        R.drawable.play);
                driverWidget.setImageViewResource(R.id.widget_image_large44,
                        R.drawable.nothumb);

                bindClickIntents(service, driverWidget, false);

                // Passing null resets every widget of this class.
                updateWidget(service, null, driverWidget);
            }
        }
    }

    /**
     * Builds the full view: texts and button visibility by playback type, artwork, album line,
     * then play, repeat and shuffle icons, click bindings and the push. Views left unset take the
     * layout's values, because the RemoteViews is new.
     */
    final void updateViews(PlaybackService service, int[] appWidgetIds) {

        RemoteViews driverWidget = new RemoteViews(service.getPackageName(),
                R.layout.widget44);

        int thumbSize = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 290,
                service.getResources().getDisplayMetrics());

        this.imageSizePx = thumbSize;

        CharSequence trackName = service.getTrackName();
        CharSequence artistName = service.getArtistName();
        CharSequence albumName = service.getAlbumName();
        mode = PlaybackService.getPlaybackType();

        // Modes 1 and 2 hide skip, repeat and shuffle with INVISIBLE, which keeps their space; any
        // mode other than 0 to 2 keeps the library fields and leaves visibility to the layout.
        switch (mode){
            case 0:
                trackName = service.getTrackName();
                artistName = service.getArtistName();
                driverWidget.setViewVisibility(R.id.ImageButton_widget_skip_forw44, View.VISIBLE);
                driverWidget.setViewVisibility(R.id.ImageButton_widget_skip_back44, View.VISIBLE);
                driverWidget.setViewVisibility(R.id.ImageButton_widget_repeat44, View.VISIBLE);
                driverWidget.setViewVisibility(R.id.ImageButton_widget_shuffle44, View.VISIBLE);
                break;
            case 1:
                trackName = service.streamTitle;
                artistName = service.streamArtist;
                driverWidget.setViewVisibility(R.id.ImageButton_widget_skip_forw44, View.INVISIBLE);
                driverWidget.setViewVisibility(R.id.ImageButton_widget_skip_back44, View.INVISIBLE);
                driverWidget.setViewVisibility(R.id.ImageButton_widget_repeat44, View.INVISIBLE);
                driverWidget.setViewVisibility(R.id.ImageButton_widget_shuffle44, View.INVISIBLE);
                break;
            case 2:
                trackName = service.stationName;
                artistName = service.currentSong;
                driverWidget.setViewVisibility(R.id.ImageButton_widget_skip_forw44, View.INVISIBLE);
                driverWidget.setViewVisibility(R.id.ImageButton_widget_skip_back44, View.INVISIBLE);
                driverWidget.setViewVisibility(R.id.ImageButton_widget_repeat44, View.INVISIBLE);
                driverWidget.setViewVisibility(R.id.ImageButton_widget_shuffle44, View.INVISIBLE);
                break;
            default:
                trackName = service.getTrackName();
                artistName = service.getArtistName();
                break;
        }

        final int trackId = service.getCurrentTrackId();

        String error = null;
        String state = Environment.getExternalStorageState();
        // The empty-playlist message is only shown while storage is available
        if (!state.equals(Environment.MEDIA_SHARED)
                && !state.equals(Environment.MEDIA_UNMOUNTED)
                && !state.equals(Environment.MEDIA_REMOVED)
                && (trackName == null || trackName.length() <= 0)) {
            // Example: MEDIA_MOUNTED with a null track name sets the message; MEDIA_REMOVED with a
            // null name skips it, and the else branch shows an empty track line.
            error = service.getString(R.string.empty_playlist);
        }

        if (error != null) {
            driverWidget.setTextViewText(R.id.widget_track_large44, error);
            driverWidget.setViewVisibility(R.id.widget_artist_large44, View.GONE);
            driverWidget.setViewVisibility(R.id.widget_album_large44, View.GONE);

            new ArtworkLoader();
            // Same pixel size as thumbSize, just stored in imageSizePx above.
            int sh = this.imageSizePx;
            thumbnail = ArtworkLoader.createAlbumGrid(service, sh, 5);
            // Set to -1 so the next real track loads its own artwork instead of reusing the grid
            // bitmap.
            lastTrackId = -1;

            if (thumbnail != null) {
                driverWidget.setImageViewBitmap(R.id.widget_image_large44,
                        thumbnail);
            } else {
                driverWidget.setImageViewResource(R.id.widget_image_large44,
                        R.drawable.nothumb);
            }
        } else {

            // Only modes 0 and 1 set artwork; any other mode leaves the layout's default image.
            switch(mode){
                case 0:
                	
                    // Example: lastTrackId 40, trackId 40 and a cached bitmap resend it; trackId
                    // 41, or a null thumbnail, falls through to a load.
                    if(lastTrackId==trackId && thumbnail!=null){
                        if(thumbnail!=null){
                        	driverWidget.setImageViewBitmap(
                                R.id.widget_image_large44, thumbnail);
                        }
                    }
                    else {
                        Bitmap thumb = null;
                        // Stored before loading, so a failed load still records the id; thumbnail
                        // ends null, which makes the next update retry.
                        lastTrackId = trackId;
                        // PlaylistUtils.loadAlbumArt is tried first, then the disk cache keyed by
                        // the track id as text. Exceptions become null and lead to the
                        // placeholder.
                        try{
                            thumb = PlaylistUtils.loadAlbumArt(service.getApplicationContext(), trackId, thumbSize, thumbSize);
                        } catch (Exception e) {
                            thumb = null;
                        }

                        if (thumb == null) {
                            try {
                                thumb = MusicLibraryUtils.decodeScaledBitmap(new DiskCache(service.getApplicationContext()).getHashedFile(String.valueOf(trackId)), thumbSize, 1);
                            } catch (Exception e) {
                                thumb = null;
                            }
                        }

                        // Caches even a null result, so the reuse test above fails and loading is
                        // tried again next time.
                        thumbnail = thumb;
                        if (thumb != null) {
                            driverWidget.setImageViewBitmap(
                                    R.id.widget_image_large44, thumb);
                        } else {
                            driverWidget.setImageViewResource(R.id.widget_image_large44,
                                    R.drawable.nothumb);
                        }
                    }
                    break;
                case 1:
                    try {
                        // Stream art is decoded from the disk cache under streamArtKey on every
                        // update and never cached in thumbnail; OutOfMemoryError is caught
                        // separately because it is not an Exception.
                        Bitmap bm = MusicLibraryUtils.decodeScaledBitmap(new DiskCache(service.getApplicationContext()).getHashedFile(service.streamArtKey),thumbSize, 1);
                        if (bm != null) {
                            driverWidget.setImageViewBitmap(R.id.widget_image_large44, bm);
                        } else
                            driverWidget.setImageViewResource(R.id.widget_image_large44, R.drawable.nothumb);
                    } catch (Exception e) {
                        driverWidget.setImageViewResource(R.id.widget_image_large44, R.drawable.nothumb);
                    } catch (OutOfMemoryError e) {
                        driverWidget.setImageViewResource(R.id.widget_image_large44,R.drawable.nothumb);
                    }
                    break;
            }//switch mode


            driverWidget.setTextViewText(R.id.widget_track_large44, trackName);
            // Artist and album are upper-cased, and a null value becomes an empty string; the
            // album comes from getAlbumName whatever the mode.
            driverWidget.setTextViewText(R.id.widget_artist_large44, artistName == null ? "" : artistName.toString().toUpperCase());
            driverWidget.setTextColor(R.id.widget_artist_large44, ThemeColors.dimBlack);
            driverWidget.setTextViewText(R.id.widget_album_large44, albumName == null ? "" : albumName.toString().toUpperCase());
            driverWidget.setTextColor(R.id.widget_album_large44, ThemeColors.dimBlack);
            // Both lines are made visible again because the error branch or onUpdate may have
            // hidden them.
            driverWidget.setViewVisibility(R.id.widget_artist_large44, View.VISIBLE);
            driverWidget.setViewVisibility(R.id.widget_album_large44, View.VISIBLE);
        }


        final boolean isPlaying;

        isPlaying = service.isPlaying();

        if (isPlaying) {

            driverWidget.setImageViewResource(R.id.ImageButton_widget_play44,
                    R.drawable.ic_media_pause);

        } else {
            driverWidget.setImageViewResource(R.id.ImageButton_widget_play44,
                    R.drawable.ic_media_play);
        }

        // 0 shows repeat off, 1 repeat one and 2 repeat all; other values keep the layout's icon.
        switch (service.getRepeatMode()) {
            case 0:
                driverWidget.setImageViewResource(
                        R.id.ImageButton_widget_repeat44,
                        R.drawable.repeat_off);
                break;

            case 1:
                driverWidget.setImageViewResource(
                        R.id.ImageButton_widget_repeat44,
                        R.drawable.repeatone);
                break;

            case 2:
                driverWidget.setImageViewResource(
                        R.id.ImageButton_widget_repeat44,
                        R.drawable.repeat);
            default:
                break;

        }

        // Any nonzero shuffle mode shows the shuffle-on icon.
        switch (service.getShuffleMode()) {
            case 0:
                driverWidget.setImageViewResource(
                        R.id.ImageButton_widget_shuffle44,
                        R.drawable.shuffle_off);
                break;

            default:
                driverWidget.setImageViewResource(
                        R.id.ImageButton_widget_shuffle44,
                        R.drawable.shuffle);
                break;
        }


        // Bound with the live play state, so tapping the artwork opens PlayerActivity while
        // playing and Main otherwise.
        bindClickIntents(service.getApplicationContext(), driverWidget,
                isPlaying);

        // appWidgetIds is null when reached from onServiceCommand, which updates every instance.
        updateWidget(service.getApplicationContext(), appWidgetIds,
                driverWidget);
    }

    /**
     * Bind onClick for the player/Main activity and intents for the buttons
     */
    private static void bindClickIntents(Context context, RemoteViews views,
            boolean isPlaying) {

        // Only the artwork opens an activity in this layout. All PendingIntents use request code 0
        // and flags 0, kept apart by their action or component.
        if (isPlaying) {
            PendingIntent jumpTon2k29 = PendingIntent.getActivity(context, 0,
                    new Intent(context, PlayerActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    		.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), 0);
            views.setOnClickPendingIntent(R.id.widget_image_large44, jumpTon2k29);
        } else {
            PendingIntent jumpTon2k29 = PendingIntent.getActivity(context, 0,
                    new Intent(context, Main.class), 0);
            views.setOnClickPendingIntent(R.id.widget_image_large44, jumpTon2k29);
        }

        // Each button sends a bare action broadcast with no extras for a receiver to act on; this
        // layout has no love button.
        Intent playstop = (new Intent("app.obdevan.and.wpmusicwt.togglepause"));
        views.setOnClickPendingIntent(R.id.ImageButton_widget_play44,
                PendingIntent.getBroadcast(context, 0, playstop, 0));

        views.setOnClickPendingIntent(R.id.ImageButton_widget_skip_forw44,
                PendingIntent.getBroadcast(
                        context,
                        0,
                        (new Intent("app.obdevan.and.wpmusicwt.next")), 0));

        views.setOnClickPendingIntent(R.id.ImageButton_widget_skip_back44,
                PendingIntent.getBroadcast(
                        context,
                        0,
                        (new Intent(
                                "app.obdevan.and.wpmusicwt.previous")), 0));

        views.setOnClickPendingIntent(
                R.id.ImageButton_widget_repeat44,
                PendingIntent.getBroadcast(context, 0,
                        new Intent("app.obdevan.and.wpmusicwt.cyclerepeat"),
                        0));

        views.setOnClickPendingIntent(
                R.id.ImageButton_widget_shuffle44,
                PendingIntent.getBroadcast(context, 0, new Intent(
                        "app.obdevan.and.wpmusicwt.toggleshuffle"),
                        0));

    }
}
