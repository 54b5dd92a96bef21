/*
 * Drives a larger widget showing track text, album art and play, skip, repeat, shuffle and love
 * buttons for PlaybackService. onUpdate starts the service, shows the empty-playlist text and
 * broadcasts a servcmd request with the widget ids; onServiceCommand and updateViews then redraw
 * from the service's current state. updateViews picks text and art by playback type and falls back
 * to an album grid when storage is available but the track name is empty. For local tracks it
 * caches the bitmap in albumArt, keyed by lastImageId, so later updates for the same track skip
 * reloading. onDeleted recycles that bitmap once the last widget of this class is removed.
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

import java.io.File;

public class Widget2b2 extends AppWidgetProvider {

    /**
     * Shared instance; the framework creates its own provider objects for onUpdate and onDeleted,
     * so onDeleted clears the bitmap held by this shared one.
     */
    private static Widget2b2 instance;

    static synchronized Widget2b2 getInstance() {
        if (instance == null) {
            instance = new Widget2b2();
        }
        return instance;
    }

    /**
     * Last bitmap sent to the image view: the art of track lastImageId or the empty-playlist grid;
     * null when nothing is cached or after onDeleted recycles it.
     */
    private Bitmap albumArt;
    /**
     * Playback context seen at the last update
     */

    private int playbackState = 0;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        context.startService(new Intent(context, PlaybackService.class));
        RemoteViews widgetView = new RemoteViews(context.getPackageName(),
                R.layout.widget22);
        // The placeholder text and hidden artist line stay until a redraw driven by the servcmd
        // broadcast replaces them.
        widgetView.setTextViewText(R.id.widget_track_large22, context.getString(R.string.empty_playlist));
        widgetView.setViewVisibility(R.id.widget_artist_large22, View.GONE);
        bindClickIntents(context, widgetView, false);
        pushUpdate(context, appWidgetIds, widgetView);
        Intent intent = new Intent("app.obdevan.and.wpmusicwt.servcmd");
        intent.putExtra("widgetsays", "Widget2b2");
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
        context.sendBroadcast(intent);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        AppWidgetManager appWidgetManager = AppWidgetManager
                .getInstance(context);
        int[] localAppWidgetIds = appWidgetManager
                .getAppWidgetIds(new ComponentName(context, this.getClass()));
        // The bitmap is freed only when no widget of this class remains; nulling the field
        // afterwards makes the next updateViews load fresh art rather than draw a recycled bitmap.
        if (localAppWidgetIds.length == 0) {
			/*
			 * Release the memory used by the album art
			 */
            Widget2b2 shared = getInstance();
            if (shared.albumArt != null) shared.albumArt.recycle();
            shared.albumArt = null;
        }
    }


    /**
     * Track id whose art albumArt holds; -1 means none, so any real track id differs from it and
     * forces a load.
     */
    int lastImageId = -1;

    private void pushUpdate(Context context, int[] appWidgetIds,
                            RemoteViews widgetView) {

        AppWidgetManager appWidgetManager = AppWidgetManager
                .getInstance(context.getApplicationContext());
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
        boolean enabled = AppWidgetManager
                .getInstance(p)
                .getAppWidgetIds(new ComponentName(p, this.getClass())).length > 0;
        if (!enabled) {
            return;
        }
        if ("app.obdevan.and.wpmusicwt.metachanged".equals(action)
                || "app.obdevan.and.wpmusicwt.playstatechanged".equals(action)) {
            updateViews(p, null);
        } else if ("app.obdevan.and.wpmusicwt.playerclosed".equals(action)) {
            // Resets to the idle look (empty-playlist text, hidden artist, no-thumbnail image,
            // play image) and pushes it to every placed widget.
            RemoteViews remoteViews = new RemoteViews(p.getPackageName(),
                    R.layout.widget22);
            remoteViews.setTextViewText(R.id.widget_track_large22, p.getString(R.string.empty_playlist));
            remoteViews.setViewVisibility(R.id.widget_artist_large22, View.GONE);
            remoteViews.setImageViewResource(R.id.widget_image_large22, R.drawable.nothumb);
            remoteViews.setImageViewResource(R.id.ImageButton_widget_play22,
                    R.drawable.play);
            bindClickIntents(p, remoteViews, false);
            pushUpdate(p, null, remoteViews);
        }

    }

    final void updateViews(PlaybackService p, int[] appWidgetIds) {
        // Update the UI components
        RemoteViews remoteViews = new RemoteViews(p.getPackageName(),
                R.layout.widget22);
        // Read up front so that a playback type outside 0, 1 and 2 still shows the local track's
        // name and artist.
        CharSequence track = p.getTrackName();
        CharSequence artist = p.getArtistName();
        // The id drives the art cache below: art is reloaded only when it differs from
        // lastImageId.
        int id = p.getCurrentTrackId();
        playbackState = PlaybackService.getPlaybackType();
        // Type 0 shows all five extra buttons; types 1 and 2 take their text from the stream or
        // station fields and hide those buttons with INVISIBLE, keeping their space.
        switch (playbackState) {
            case 0:
                track = p.getTrackName();
                artist = p.getArtistName();
                remoteViews.setViewVisibility(R.id.ImageButton_widget_skip_forw22, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.ImageButton_widget_skip_back22, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.ImageButton_widget_repeat22, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.ImageButton_widget_shuffle22, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.ImageButton_widget_love22, View.VISIBLE);
                break;
            case 1:
                track = p.streamTitle;
                artist = p.streamArtist;
                remoteViews.setViewVisibility(R.id.ImageButton_widget_skip_forw22, View.INVISIBLE);
                remoteViews.setViewVisibility(R.id.ImageButton_widget_skip_back22, View.INVISIBLE);
                remoteViews.setViewVisibility(R.id.ImageButton_widget_repeat22, View.INVISIBLE);
                remoteViews.setViewVisibility(R.id.ImageButton_widget_shuffle22, View.INVISIBLE);
                remoteViews.setViewVisibility(R.id.ImageButton_widget_love22, View.INVISIBLE);
                break;
            case 2:
                track = p.stationName;
                artist = p.currentSong;
                remoteViews.setViewVisibility(R.id.ImageButton_widget_skip_forw22, View.INVISIBLE);
                remoteViews.setViewVisibility(R.id.ImageButton_widget_skip_back22, View.INVISIBLE);
                remoteViews.setViewVisibility(R.id.ImageButton_widget_repeat22, View.INVISIBLE);
                remoteViews.setViewVisibility(R.id.ImageButton_widget_shuffle22, View.INVISIBLE);
                remoteViews.setViewVisibility(R.id.ImageButton_widget_love22, View.INVISIBLE);
                break;
        }
        /*
         * Show the empty playlist message when storage is available
         * but there is no track to show.
         */
        String mountStatus = Environment.getExternalStorageState();
        // Shared, unmounted or removed storage leaves errorMessage null, so the normal branch runs
        // and shows whatever track text exists, even an empty one.
        boolean unmounted = mountStatus.equals(Environment.MEDIA_SHARED) || mountStatus.equals(Environment.MEDIA_UNMOUNTED) || mountStatus.equals(Environment.MEDIA_REMOVED);
        String errorMessage = null;
        if (unmounted) {
            errorMessage = null;
        } else if (track == null || track.length() <= 0) {
            errorMessage = p.getString(R.string.empty_playlist);
        }
        if (errorMessage != null) {
            //Show empty playlist
            track = errorMessage;
            artist = "";
            remoteViews.setTextViewText(R.id.widget_track_large22, track);
            remoteViews.setViewVisibility(R.id.widget_artist_large22, View.GONE);
            // Converts 148 dp to pixels for this screen; at a density of 2.0 that is 296 px.
            int size = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 148, p.getResources()
                            .getDisplayMetrics());
            ArtworkLoader arLoader = new ArtworkLoader();
            // The grid becomes the cached albumArt, and the -1 set next makes any real track id
            // differ, so that track's art is loaded instead of the grid being reused.
            albumArt = arLoader.createAlbumGrid(p, size, 4);
            lastImageId = -1;
            if (albumArt != null) {
                //Draw the empty playlist default album art
                remoteViews.setImageViewBitmap(R.id.widget_image_large22, albumArt);
            } else {
                remoteViews.setImageViewResource(R.id.widget_image_large22, R.drawable.nothumb);
            }

        } else {
            // Art is chosen by type: 0 uses the cache, 1 decodes stream art, and 2 or any other
            // value makes no image call here.
            switch (playbackState) {
                case 0:
                    int size = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 148, p.getResources()
                                    .getDisplayMetrics());
                    // Loads only when the track changed or nothing is cached. Example: lastImageId
                    // 42, id 42 and albumArt set means reuse; id 43 means reload.
                    if (lastImageId != id || albumArt == null) {
                        lastImageId = id;
                        Bitmap bitmap = null;
                        // PlaylistUtils is tried first; any exception just means that source gave
                        // no art.
                        try {
                            //Check if it's Playlist
                            bitmap = PlaylistUtils
                                    .loadAlbumArt(
                                            p.getApplicationContext(), id,
                                            size, size);
                        } catch (Exception e) {
                            //That's OK
                            bitmap = null;
                        }
                        // Falls back to the disk-cache file hashed from the id's decimal string; a
                        // failed lookup or decode leaves bitmap null.
                        if (bitmap == null) {
                            try {
                                DiskCache diskCache = new DiskCache(
                                        p.getApplicationContext());
                                File albumArtFile = diskCache
                                        .getHashedFile(String.valueOf(id));
                                bitmap = MusicLibraryUtils.decodeScaledBitmap(
                                        albumArtFile, size, 1);
                            } catch (Exception e) {
                                bitmap = null;
                            }
                        }

                        // A null result is stored too, but the albumArt == null test above then
                        // retries the load on the next update.
                        albumArt = bitmap;
                        if (albumArt != null) {
                            remoteViews.setImageViewBitmap(
                                    R.id.widget_image_large22, albumArt);
                        } else {
                            remoteViews.setImageViewResource(
                                    R.id.widget_image_large22, R.drawable.nothumb);
                        }
                    } else {
                        // Each update sends a fresh RemoteViews that replaces the whole widget, so
                        // the cached bitmap must be set again or the image would revert to the
                        // layout's own.
                        if (albumArt != null) {
                            remoteViews.setImageViewBitmap(
                                    R.id.widget_image_large22, albumArt);
                        }
                    }
                    break;
                case 1:
                    // Stream art is looked up by streamArtKey and never kept in albumArt, so it is
                    // decoded again on every update; an exception or OutOfMemoryError falls back
                    // to the no-thumbnail image.
                    try {
                        size = (int) TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 148, p
                                        .getResources().getDisplayMetrics());

                        File albumArtFile = new DiskCache(
                                p.getApplicationContext()).getHashedFile(p.streamArtKey);
                        Bitmap bitmap = MusicLibraryUtils.decodeScaledBitmap(
                                albumArtFile, size, 1);
                        if (bitmap != null) {
                            remoteViews.setImageViewBitmap(
                                    R.id.widget_image_large22, bitmap);
                        } else {
                            remoteViews.setImageViewResource(
                                    R.id.widget_image_large22, R.drawable.nothumb);
                        }
                    } catch (Exception ex) {
                        remoteViews.setImageViewResource(
                                R.id.widget_image_large22, R.drawable.nothumb);

                    } catch (OutOfMemoryError e) {
                        remoteViews.setImageViewResource(
                                R.id.widget_image_large22, R.drawable.nothumb);

                    }
                    break;
            }

            remoteViews.setTextViewText(R.id.widget_track_large22, track);
            // The artist is shown in upper case; a null artist becomes an empty string rather than
            // failing on toString.
            remoteViews.setTextViewText(R.id.widget_artist_large22, artist != null ? artist.toString().toUpperCase() : "");
            remoteViews.setTextColor(R.id.widget_artist_large22, ThemeColors.dimBlack);
            remoteViews.setViewVisibility(R.id.widget_artist_large22, View.VISIBLE);
        }
        boolean isPlaying = p.isPlaying();
        if (isPlaying) {
            remoteViews.setImageViewResource(R.id.ImageButton_widget_play22,
                    R.drawable.ic_media_pause);
        } else {
            remoteViews.setImageViewResource(R.id.ImageButton_widget_play22,
                    R.drawable.ic_media_play);
        }
        // Repeat modes 0, 1 and 2 pick the repeat_off, repeatone and repeat images; any other
        // value leaves the layout's image.
        switch (p.getRepeatMode()) {
            case 0:
                remoteViews.setImageViewResource(R.id.ImageButton_widget_repeat22, R.drawable.repeat_off);
                break;
            case 1:
                remoteViews.setImageViewResource(R.id.ImageButton_widget_repeat22, R.drawable.repeatone);
                break;
            case 2:
                remoteViews.setImageViewResource(R.id.ImageButton_widget_repeat22, R.drawable.repeat);
                break;
        }
        // Any nonzero shuffle mode shows the shuffle image.
        switch (p.getShuffleMode()) {
            case 0:
                remoteViews.setImageViewResource(R.id.ImageButton_widget_shuffle22, R.drawable.shuffle_off);
                break;
            default:
                remoteViews.setImageViewResource(R.id.ImageButton_widget_shuffle22, R.drawable.shuffle);
                break;
        }
        if (p.isLoved()) {
            remoteViews.setImageViewResource(R.id.ImageButton_widget_love22, R.drawable.dolove);
        } else {
            remoteViews.setImageViewResource(R.id.ImageButton_widget_love22, R.drawable.dontlove_);
        }
        // isPlaying decides which activity a tap on the album art opens.
        bindClickIntents(p.getApplicationContext(), remoteViews, isPlaying);
        pushUpdate(p.getApplicationContext(), appWidgetIds, remoteViews);
    }

    private static void bindClickIntents(Context context,
                                         RemoteViews remoteViews, boolean playing) {

        // While playing, a tap on the art opens PlayerActivity, with CLEAR_TOP clearing any
        // activities above an existing one; otherwise the tap opens Main.
        if (playing) {
            PendingIntent open = PendingIntent.getActivity(context, 0,
                    new Intent(context, PlayerActivity.class).addFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP), 0);
            remoteViews.setOnClickPendingIntent(R.id.widget_image_large22,
                    open);
            remoteViews.setOnClickPendingIntent(R.id.widget_image_large22,
                    open);
        } else {

            PendingIntent open = PendingIntent.getActivity(context, 0,
                    new Intent(context, Main.class), 0);
            remoteViews.setOnClickPendingIntent(R.id.widget_image_large22,
                    open);
        }

        // Every broadcast PendingIntent uses request code 0, but each has its own action, so the
        // system keeps them as separate intents.
        PendingIntent pending3 = PendingIntent.getBroadcast(context, 0,
                new Intent("app.obdevan.and.wpmusicwt.togglepause"), 0);
        remoteViews.setOnClickPendingIntent(R.id.ImageButton_widget_play22,
                pending3);

        PendingIntent pending4 = PendingIntent.getBroadcast(context, 0,
                new Intent("app.obdevan.and.wpmusicwt.next"), 0);
        remoteViews.setOnClickPendingIntent(
                R.id.ImageButton_widget_skip_forw22, pending4);

        PendingIntent pending5 = PendingIntent.getBroadcast(context, 0,
                new Intent("app.obdevan.and.wpmusicwt.previous"), 0);
        remoteViews.setOnClickPendingIntent(
                R.id.ImageButton_widget_skip_back22, pending5);

        PendingIntent pending6 = PendingIntent.getBroadcast(context, 0,
                new Intent("app.obdevan.and.wpmusicwt.cyclerepeat"), 0);
        remoteViews.setOnClickPendingIntent(R.id.ImageButton_widget_repeat22,
                pending6);

        PendingIntent pending7 = PendingIntent.getBroadcast(context, 0,
                new Intent("app.obdevan.and.wpmusicwt.toggleshuffle"), 0);
        remoteViews.setOnClickPendingIntent(R.id.ImageButton_widget_shuffle22,
                pending7);

        PendingIntent pending8 = PendingIntent.getBroadcast(context, 0,
                new Intent("app.obdevan.and.wpmusicwt.togglelove"), 0);
        remoteViews.setOnClickPendingIntent(R.id.ImageButton_widget_love22,
                pending8);

    }

}
