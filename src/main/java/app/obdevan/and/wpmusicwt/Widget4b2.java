/*
 * Drives a home-screen widget that shows track and artist text, an artwork image and playback
 * buttons. The system calls onUpdate, which shows a placeholder, starts PlaybackService and
 * broadcasts the widget ids to it. Later, onServiceCommand either rebuilds the whole view through
 * updateViews or resets it when the player closes. Every refresh builds a fresh RemoteViews,
 * rebinds all click PendingIntents through bindClickIntents and hands the result to updateWidget.
 * The last artwork bitmap and its track id are kept in fields, so a refresh for the same track
 * reuses the bitmap instead of loading it again.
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

public class Widget4b2 extends AppWidgetProvider {
    /**
     * Lazily created shared instance; onDeleted releases the thumbnail held by this object, not by
     * the provider object the system called.
     */
    private static Widget4b2 instance;

    /**
     * Synchronized so two threads cannot each create an instance; the first call creates it and
     * every later call returns that same object.
     */
    static synchronized Widget4b2 getInstance() {
        if(instance == null)return instance = new Widget4b2();
        return instance;
    }
	
	/**
	 * Track id whose artwork is held in thumbnail; -1 means none, and it is set back to -1
	 * whenever the album grid replaces the artwork, so the next real track always reloads.
	 */
	int lastTrackId = -1;

    /**
     * Last bitmap sent to the image view, reused in mode 0 while the track id stays the same;
     * recycled and nulled in onDeleted.
     */
    private Bitmap thumbnail;

    /**
     * Copied from PlaybackService.getPlaybackType on each updateViews: 0 uses library track
     * fields, 1 uses stream title and artist, 2 uses station name and current song.
     */
    private int mode = 0;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        // Starts PlaybackService on every system update, before the placeholder is built and
        // before the ids are broadcast to it.
        Intent intents = new Intent(context, PlaybackService.class);
        context.startService(intents);
        RemoteViews driverWidget = new RemoteViews(context.getPackageName(),
                R.layout.widget42);

        // Placeholder state: the empty-playlist text with the artist line hidden, and clicks bound
        // as if nothing were playing.
        driverWidget.setTextViewText(R.id.widget_track_large42,
                context.getString(R.string.empty_playlist));
        driverWidget.setViewVisibility(R.id.widget_artist_large42, View.GONE);

        // false binds the image and the Lineee view to Main rather than PlayerActivity.
        bindClickIntents(context, driverWidget, false);
        
        updateWidget(context, appWidgetIds, driverWidget);

        // Tell the playback service which widget ids to refresh
        Intent iService = new Intent("app.obdevan.and.wpmusicwt.servcmd");
                iService.putExtra("widgetsays", "Widget4b2");
                iService.putExtra("appWidgetIds", appWidgetIds);
                // FLAG_RECEIVER_REGISTERED_ONLY delivers the broadcast only to receivers
                // registered at runtime, so no manifest receiver is started for it; the widgetsays
                // extra names this provider.
                iService.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                context.sendBroadcast(iService);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {

        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // The artwork is released only when no widget of this provider remains; while any stays
        // placed, the bitmap is kept for reuse.
        if (manager.getAppWidgetIds(new ComponentName(context, getClass())).length == 0) {
            Widget4b2 shared = getInstance();
            if(shared.thumbnail!=null){
                shared.thumbnail.recycle();
            }
            // Nulled after recycle so no later update can hand a recycled bitmap to the image
            // view.
            shared.thumbnail = null;
        }

    }

    private void updateWidget(final Context context, int[] appWidgetIds, RemoteViews driverWidget) {
        AppWidgetManager manager = AppWidgetManager
                .getInstance(context.getApplicationContext());
        // A null id array pushes the views to every widget of this provider class through its
        // ComponentName; otherwise only the listed ids change. onServiceCommand always passes
        // null.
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
        // Nothing happens when no widget of this class is placed. Meta and play-state changes
        // rebuild everything, player-closed shows the reset view, and any other action is ignored.
        if (0 < appWidgetIds.length) {
            if ("app.obdevan.and.wpmusicwt.metachanged".equals(action)
                    || "app.obdevan.and.wpmusicwt.playstatechanged".equals(action)
                    ) {
                updateViews(service, null);
            } else if ("app.obdevan.and.wpmusicwt.playerclosed".equals(action)) {
                RemoteViews driverWidget = new RemoteViews(
                        service.getPackageName(), R.layout.widget42);

                driverWidget.setTextViewText(R.id.widget_track_large42,
                        service.getString(R.string.empty_playlist));
                driverWidget.setViewVisibility(R.id.widget_artist_large42,
                        View.GONE);
                // Unlike onUpdate, the reset also sets the nothumb image and the play icon, since
                // these widgets may still show the last track.
                driverWidget.setImageViewResource(R.id.widget_image_large42,
                        R.drawable.nothumb);
                driverWidget.setImageViewResource(R.id.ImageButton_widget_play42,
                        R.drawable.play);

                bindClickIntents(service, driverWidget,
                        false);

                updateWidget(service, null, driverWidget);
            }
        }
    }

    /**
     * Builds the complete view in order: texts and button visibility by playback type, then
     * artwork, then play, repeat, shuffle and love icons, then click bindings, then the push.
     * Because the RemoteViews is new, any view property not set here falls back to the layout's
     * value.
     */
    final void updateViews(PlaybackService service, int[] appWidgetIds) {
        RemoteViews driverWidget = new RemoteViews(service.getPackageName(),
                R.layout.widget42);
        CharSequence trackName = service.getTrackName();
        CharSequence artistName = service.getArtistName();
        mode = PlaybackService.getPlaybackType();

        // Mode 0 shows all five control buttons; modes 1 and 2 hide skip, repeat, shuffle and love
        // with INVISIBLE, which keeps their space in the layout, unlike GONE. Other modes leave
        // visibility to the layout.
        switch(mode){
            case 0:
                trackName = service.getTrackName();
                artistName = service.getArtistName();
	            driverWidget.setViewVisibility(R.id.ImageButton_widget_skip_forw42, View.VISIBLE);
	            driverWidget.setViewVisibility(R.id.ImageButton_widget_skip_back42, View.VISIBLE);
	            driverWidget.setViewVisibility(R.id.ImageButton_widget_repeat42, View.VISIBLE);
	            driverWidget.setViewVisibility(R.id.ImageButton_widget_shuffle42, View.VISIBLE);
	            driverWidget.setViewVisibility(R.id.ImageButton_widget_love42, View.VISIBLE);
                break;
            case 1:
                trackName = service.streamTitle;
                artistName = service.streamArtist;
	            driverWidget.setViewVisibility(R.id.ImageButton_widget_skip_forw42, View.INVISIBLE);
	            driverWidget.setViewVisibility(R.id.ImageButton_widget_skip_back42, View.INVISIBLE);
	            driverWidget.setViewVisibility(R.id.ImageButton_widget_repeat42, View.INVISIBLE);
	            driverWidget.setViewVisibility(R.id.ImageButton_widget_shuffle42, View.INVISIBLE);
	            driverWidget.setViewVisibility(R.id.ImageButton_widget_love42, View.INVISIBLE);
                break;
            case 2:
                trackName = service.stationName;
                artistName = service.currentSong;
	            driverWidget.setViewVisibility(R.id.ImageButton_widget_skip_forw42, View.INVISIBLE);
	            driverWidget.setViewVisibility(R.id.ImageButton_widget_skip_back42, View.INVISIBLE);
	            driverWidget.setViewVisibility(R.id.ImageButton_widget_repeat42, View.INVISIBLE);
	            driverWidget.setViewVisibility(R.id.ImageButton_widget_shuffle42, View.INVISIBLE);
	            driverWidget.setViewVisibility(R.id.ImageButton_widget_love42, View.INVISIBLE);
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
            // Example: state MEDIA_MOUNTED with an empty track name sets the message;
            // MEDIA_UNMOUNTED with the same empty name leaves error null, so the else branch runs
            // and shows the empty name.
            error = service.getString(R.string.empty_playlist);
        }

        if (error != null) {
            driverWidget.setTextViewText(R.id.widget_track_large42, error);
            driverWidget.setViewVisibility(R.id.widget_artist_large42, View.GONE);
            // applyDimension multiplies 163 dp by the screen density; at density 2.0 this gives
            // 326 px.
            int thumbSize = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 163,
                    service.getResources().getDisplayMetrics());
            new ArtworkLoader();
            // Set to -1 so that, once a track plays, the mode 0 test sees a changed id and loads
            // real artwork instead of reusing the grid bitmap.
            lastTrackId = -1;
            thumbnail = ArtworkLoader.createAlbumGrid(service, thumbSize, 3);
            if (thumbnail != null) {
                driverWidget.setImageViewBitmap(R.id.widget_image_large42, thumbnail);
            } else {
                driverWidget.setImageViewResource(R.id.widget_image_large42,
                        R.drawable.nothumb);
            }
        } else {

            // Only modes 0 and 1 set artwork here; in any other mode the image view keeps the
            // layout's default.
            switch(mode){
                case 0:
                	// Example: lastTrackId 12 and trackId 12 with a cached bitmap skip loading and
                	// resend the bitmap; trackId 13, or a null thumbnail, triggers a load.
                	if(lastTrackId!=trackId || thumbnail==null){
	                    Bitmap thumb = null;
	                    // Recorded before loading, so a failed load still stores the id; thumbnail
	                    // then ends null and the next update retries through the thumbnail == null
	                    // test.
	                    lastTrackId = trackId;
	
	                    int thumbSize = (int) TypedValue.applyDimension(
	                            TypedValue.COMPLEX_UNIT_DIP, 163,
	                            service.getResources().getDisplayMetrics());

	                    // PlaylistUtils.loadAlbumArt is tried first, then the disk cache keyed by
	                    // the track id as text. Any exception becomes null, which ends in the
	                    // placeholder drawable.
	                    try {
	                        thumb = PlaylistUtils.loadAlbumArt(service.getApplicationContext(), trackId, thumbSize, thumbSize);
	                    } catch (Exception e) {
	                        thumb = null;
	                    }
	
	                    if (thumb == null) {
	                        try {
	                            thumb = MusicLibraryUtils.decodeScaledBitmap(
	                                    new DiskCache(service.getApplicationContext()).getHashedFile(String.valueOf(trackId)), thumbSize,
	                                    1);
	                        } catch (Exception e) {
	                            thumb = null;
	                        }
	                    }

	                    thumbnail = thumb;
	                    if (thumb != null) {
	                        driverWidget.setImageViewBitmap(R.id.widget_image_large42, thumb);
	                    } else {
	                        driverWidget.setImageViewResource(
	                                R.id.widget_image_large42, R.drawable.nothumb);
	                    }
                	}else{
                    	if(thumbnail!=null){
                    		driverWidget.setImageViewBitmap(R.id.widget_image_large42, thumbnail);
                    	}                		

                	}
                    break;
                case 1:
                	try{
                        int thumbSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                163, service.getResources().getDisplayMetrics());
                        // Stream artwork comes only from the disk cache under streamArtKey and is
                        // not kept in thumbnail, so it is decoded again on every update.
                        // OutOfMemoryError needs its own catch because it is an Error, not an
                        // Exception.
                        Bitmap bm= MusicLibraryUtils.decodeScaledBitmap(new DiskCache(service.getApplicationContext()).getHashedFile(service.streamArtKey), thumbSize, 1);
            			
                        if (bm != null) {
                            driverWidget.setImageViewBitmap(R.id.widget_image_large42, bm);
                        } 
                        else{
                            driverWidget.setImageViewResource(R.id.widget_image_large42, R.drawable.nothumb);
                        }
                	}catch(Exception e){
                		driverWidget.setImageViewResource(R.id.widget_image_large42, R.drawable.nothumb);
                	} catch (OutOfMemoryError e) {
                		driverWidget.setImageViewResource(R.id.widget_image_large42, R.drawable.nothumb);
					}
                	break;
            }//switch mode


            driverWidget.setTextViewText(R.id.widget_track_large42, trackName);
        	driverWidget.setViewVisibility(R.id.widget_artist_large42, View.VISIBLE);
            // The artist line is upper-cased, and a null name becomes an empty string.
            driverWidget.setTextViewText(R.id.widget_artist_large42, artistName != null ? artistName.toString().toUpperCase() : "");
            driverWidget.setTextColor(R.id.widget_artist_large42, ThemeColors.dimBlack);
        }

        final boolean isPlaying;

        isPlaying = service.isPlaying();

        if (isPlaying) {

            driverWidget.setImageViewResource(R.id.ImageButton_widget_play42,
                    R.drawable.ic_media_pause);

        } else {
            driverWidget.setImageViewResource(R.id.ImageButton_widget_play42,
                    R.drawable.ic_media_play);
        }

        // 0 shows repeat off, 1 repeat one and 2 repeat all; any other value leaves the layout's
        // icon.
        switch (service.getRepeatMode()) {
            case 0:
                driverWidget.setImageViewResource(
                        R.id.ImageButton_widget_repeat42,
                        R.drawable.repeat_off);
                break;

            case 1:
                driverWidget.setImageViewResource(
                        R.id.ImageButton_widget_repeat42,
                        R.drawable.repeatone);
                break;

            case 2:
                driverWidget.setImageViewResource(
                        R.id.ImageButton_widget_repeat42,
                        R.drawable.repeat);
            default:
                break;

        }

        // Any nonzero shuffle mode shows the shuffle-on icon.
        switch (service.getShuffleMode()) {
            case 0:
                driverWidget.setImageViewResource(
                        R.id.ImageButton_widget_shuffle42,
                        R.drawable.shuffle_off);
                break;

            default:
                driverWidget.setImageViewResource(
                        R.id.ImageButton_widget_shuffle42,
                        R.drawable.shuffle);
                break;
        }

        if (service.isLoved()) {
            driverWidget.setImageViewResource(R.id.ImageButton_widget_love42,
                    R.drawable.dolove);
        } else {
            driverWidget.setImageViewResource(R.id.ImageButton_widget_love42,
                    R.drawable.dontlove_);
        }        

        // Bound with the live play state, so tapping the artwork opens PlayerActivity while
        // playing and Main otherwise.
        bindClickIntents(service, driverWidget,
                isPlaying);

        // appWidgetIds is null when called from onServiceCommand, so every widget of this class is
        // updated.
        updateWidget(service, appWidgetIds, driverWidget);

    }

    /**
     * Bind onClick for the player/Main activity and intents for the buttons
     */
    private static void bindClickIntents(Context context, RemoteViews views, boolean isPlaying) {

        // Every PendingIntent uses request code 0 and flags 0; the broadcast intents differ by
        // action and the two activity intents by component, so each target gets its own
        // PendingIntent.
        if (isPlaying) {
            PendingIntent jumpTon2k29 = PendingIntent.getActivity(context, 0,
                    new Intent(context, PlayerActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    		.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), 0);
            views.setOnClickPendingIntent(R.id.widget_image_large42, jumpTon2k29);
            views.setOnClickPendingIntent(R.id.Lineee, jumpTon2k29);
        } else {
            PendingIntent jumpTon2k29 = PendingIntent.getActivity(context, 0,
                    new Intent(context, Main.class), 0);
            
            views.setOnClickPendingIntent(R.id.widget_image_large42, jumpTon2k29);
            views.setOnClickPendingIntent(R.id.Lineee, jumpTon2k29);
        }
                
        // The buttons send bare action broadcasts with no extras; whichever receiver handles these
        // actions carries out the command.
        Intent playstop = (new Intent("app.obdevan.and.wpmusicwt.togglepause"));
        views.setOnClickPendingIntent(R.id.ImageButton_widget_play42,
                PendingIntent.getBroadcast(context, 0, playstop, 0));

        views.setOnClickPendingIntent(R.id.ImageButton_widget_skip_forw42,
                PendingIntent.getBroadcast(
                        context,
                        0,
                        (new Intent("app.obdevan.and.wpmusicwt.next")), 0));

        views.setOnClickPendingIntent(R.id.ImageButton_widget_skip_back42,
                PendingIntent.getBroadcast(
                        context,
                        0,
                        (new Intent(
                                "app.obdevan.and.wpmusicwt.previous")), 0));

        views.setOnClickPendingIntent(
                R.id.ImageButton_widget_repeat42,
                PendingIntent.getBroadcast(context, 0,
                        new Intent("app.obdevan.and.wpmusicwt.cyclerepeat"),
                        0));

        views.setOnClickPendingIntent(
                R.id.ImageButton_widget_shuffle42,
                PendingIntent.getBroadcast(context, 0, new Intent(
                        "app.obdevan.and.wpmusicwt.toggleshuffle"),
                        0));
        views.setOnClickPendingIntent(
                R.id.ImageButton_widget_love42,
                PendingIntent.getBroadcast(context, 0, new Intent(
                        "app.obdevan.and.wpmusicwt.togglelove"),
                        0));    
    }
}
