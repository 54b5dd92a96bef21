/*
 * Shows one album's tracks in a two-page pivot, under the shared top playback bar. The first page
 * lists the album's songs from the media store; the second page has an empty title and a list of
 * its own, and a background task for it runs only when the "otherdata_check" preference is on.
 * onCreate finds the songs by album key, or else by exact album and artist names, and keeps the
 * cursor open for the life of the screen, because taps and long presses read it by row position. A
 * tap plays from the chosen row through the bound playback service and opens the player; a long
 * press opens a menu of track actions. Two static helpers format a track's tag details as HTML and
 * look up a playlist id by name.
 */
package app.obdevan.and.wpmusicwt;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.BaseColumns;
import android.provider.MediaStore.Audio;
import android.text.format.Formatter;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.obdevan.customview.PlayPauseButton;

import com.taltelio.android.wp7ui.widget.WPDigitalClock;
import com.taltelio.android.wp7ui.widget.WPPivotControl;

import java.io.File;

import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

/**
 * Handles row clicks and long clicks; both read the row's cursor position from the clicked view's
 * tag.
 */
public class AlbumSelected extends MediaActivity implements View.OnClickListener, View.OnLongClickListener {
    String albumTitle, artistName;
    /**
     * Media store album key from the "albumkey" extra; when it is null, the song query falls back
     * to matching album and artist names.
     */
    String albumKey;
    /**
     * Read from the ALBUM_ID column of the first song row; it stays 0 when the album has no songs.
     */
    int albumId;
    private ListView songListView;
    ListView detailListView;
    TextView header;
    /**
     * Stays open until onDestroy, since clicks move it by position; its columns are 0 _ID, 1
     * ALBUM, 2 ALBUM_ID, 3 ARTIST, 4 TITLE.
     */
    Cursor songCursor;
    AlbumArtLoader songsController;
    WPPivotControl pivot;
    ContentObserver mediaObserver;
    /**
     * Theme color seen at creation; onResume repaints the volume text only when the current theme
     * color differs.
     */
    private int textColor = ThemeColors.getThemeColor();
    Handler handler = new Handler();
    ArtworkLoader tagReader = new ArtworkLoader();
    private ReviewLoadTask songsTask;
    RelativeLayout background;
    private StatusBarController statusHelper;
    private AlbumArtTask otherDataTask;
    private ProgL progressView;
    AlbumSongAdapter songAdapter;

    /**
     * Watches the external audio table and every URI beneath it (descendants flag true); it does
     * nothing while mediaObserver is null, and onDestroy unregisters it.
     */
    public final void registerObserver() {
        if (mediaObserver != null)
            getContentResolver()
                    .registerContentObserver(
                            Audio.Media.EXTERNAL_CONTENT_URI,
                            true,
                            mediaObserver
                    );
    }

    @Override
    protected void onStart() {
        super.onStart();


        // Built once and reused on later starts of the same activity.
        if (statusHelper == null)
            statusHelper = new StatusBarController(getApplicationContext());

        try {

            if (statusHelper.isAvailable()) {

                // With fullscreen on (the default), the status bar is tinted and the layout clock
                // hidden while keeping its space; without fullscreen, the helper's tint is undone.
                if (preferences.getBoolean("fullscreen_check", true)) {
                    statusHelper.applyColor(ThemeColors.dimBlack);
                    WPDigitalClock wp = (WPDigitalClock) findViewById(R.id.statusbar);
                    wp.setVisibility(View.INVISIBLE);
                } else {
                    statusHelper.reset();
                }

            } else {
                WPDigitalClock wp = (WPDigitalClock) findViewById(R.id.statusbar);
                wp.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {

        }


    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.album_pivot);
        Bundle extras = getIntent().getExtras();

        albumTitle = extras.getString("album");
        artistName = extras.getString("artist");
        albumKey = extras.getString("albumkey");
        background = (RelativeLayout) findViewById(R.id.background);
        // The progress bar comes from the layout and starts hidden.
        progressView = (ProgL) findViewById(R.id.loadingbar);
        progressView.setBarColor(ThemeColors.getThemeColor());
        progressView.hide();

        pivot = (WPPivotControl) findViewById(R.id.mPivot);
        // Page 1 gets an empty title, and refresh() applies both titles set just before it.
        pivot.setPageTitle(0, this.getString(R.string.songs))
                .setPageTitle(1, "");
        pivot.refresh();

        //initialize top bar controls
        topControlBar = (LinearLayout) findViewById(R.id.topcontrolbar);
        topControlBar.setVisibility(View.GONE);
        playPauseButton = (PlayPauseButton) findViewById(R.id.topbar_play);
        skipForwardButton = (ImageButton) findViewById(R.id.topbar_skipf);
        skipBackButton = (ImageButton) findViewById(R.id.topbar_skipb);
        trackProgressText = (TextView) findViewById(R.id.topbar_trackprog);
        trackProgressText.setEllipsize(null);
        trackTitleText = (TextView) findViewById(R.id.topbar_tracktitle);
        trackTitleText.setTypeface(FontManager.lightFont);
        volumeText = (TextView) findViewById(R.id.topbar_volumetext);
        volumeText.setTypeface(FontManager.regularFont);
        volumeText.setTextColor(ThemeColors.getThemeColor());


        header = (TextView) findViewById(R.id.TextView_small_header);
        header.setTypeface(FontManager.boldFont);
        header.setText(albumTitle.toUpperCase());


        songListView = (ListView) findViewById(R.id.lay1);
        songListView.setSelector(R.drawable.nothumb);
        detailListView = (ListView) findViewById(R.id.lay2);
        detailListView.setSelector(R.drawable.nothumb);

        if (Build.VERSION.SDK_INT >= 14) {
            detailListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            detailListView.setFriction(0.0025f);
            songListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            songListView.setFriction(0.0025f);
        }
        // Created before the song adapter and task below; onPause trims it and onDestroy releases
        // it.
        songsController = new AlbumArtLoader(this, true);
        songsController.enableDither();


        // Album details are fetched only while "otherdata_check" is on (default true); otherwise
        // otherDataTask stays null and onDestroy skips it.
        if (preferences.getBoolean("otherdata_check", true)) {
            otherDataTask = new AlbumArtTask(this);
            if (Build.VERSION.SDK_INT >= 11)
                otherDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            else
                otherDataTask.execute(new Void[0]);
        }

        super.initTopBar();

        // With an album key the match uses a bound argument; both branches return the same five
        // columns, sorted by track number.
        if (albumKey != null) {


            songCursor = this.getContentResolver().query(Audio.Media.EXTERNAL_CONTENT_URI, new String[]{BaseColumns._ID, Audio.Media.ALBUM, Audio.Media.ALBUM_ID,
                    Audio.Media.ARTIST, Audio.Media.TITLE}, Audio.Media.ALBUM_KEY + "=?", new String[]{albumKey}, Audio.Media.TRACK);
        } else {
            // Without a key, the names are written into the SQL as string literals, with each
            // single quote doubled so it stays inside the literal: "Don't Stop" becomes 'Don''t
            // Stop'. Both the "album" and "artist" extras must be present here, as replaceAll is
            // called on each.
            songCursor = this.getContentResolver().query(Audio.Media.EXTERNAL_CONTENT_URI, new String[]{BaseColumns._ID, Audio.Media.ALBUM, Audio.Media.ALBUM_ID,
                    Audio.Media.ARTIST, Audio.Media.TITLE}, Audio.Media.ALBUM + " = '" + albumTitle.replaceAll("'", "''") + "' AND " + Audio.Media.ARTIST + " = '" + artistName.replaceAll("'", "''") + "'", null, Audio.Media.TRACK);
        }


        // An empty result skips the adapter and the song task, which leaves the song list empty
        // and albumId at 0.
        if (songCursor.moveToFirst()) {
            albumId = songCursor.getInt(2);
            //instantiate and bind adapter to list.
            songAdapter = new AlbumSongAdapter(this);
            songListView.setAdapter(songAdapter);
            songsTask = new ReviewLoadTask(this);
            if (Build.VERSION.SDK_INT >= 11)
                songsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            else
                songsTask.execute(new Void[0]);
        }


    }


    public void onResume() {

        super.onResume();
        Intent intent = new Intent(this.getApplicationContext(), PlaybackService.class);
        // A fresh connection per resume, started before binding because flags of 0 do not create
        // the service; onPause unbinds it.
        serviceConnection = new AlbumSelectedServiceConnection(this);
        startService(intent);
        bindService(intent, serviceConnection, 0);


        // One window flag is added and its opposite cleared, so only one of them is ever set.
        if (preferences.getBoolean("fullscreen_check", true)) {
            ((LinearLayout) findViewById(R.id.LinearLayout02)).setVisibility(View.VISIBLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            ((LinearLayout) findViewById(R.id.LinearLayout02)).setVisibility(View.GONE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        if (textColor != ThemeColors.getThemeColor()) {
            textColor = ThemeColors.getThemeColor();
            volumeText.setTextColor(textColor);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        try {
            // An unbound connection makes unbindService throw, and that exception is dropped.
            unbindService(serviceConnection);
        } catch (Exception ex) {
        }

        // Shrinks the art loader's memory while the screen is paused; the full release waits for
        // onDestroy.
        if (songsController != null)
            songsController.trimMemory();
    }

    @Override
    public void onDestroy() {
        // The observer is unregistered first, so no change callbacks arrive while the lists and
        // cursor below are torn down.
        if (mediaObserver != null)
            this.getContentResolver().unregisterContentObserver(mediaObserver);

        mediaObserver = null;
        handler.removeCallbacks(null);
        handler = null;
        handler = null;

        // Both lists drop their row views and adapters before the cursor is closed.
        songListView.removeAllViewsInLayout();
        songListView.setAdapter(null);
        detailListView.removeAllViewsInLayout();
        detailListView.setAdapter(null);

        if (songCursor != null) {
            songCursor.close();
            songCursor = null;
        }

        if (songsController != null) {
            songsController.release();
            songsController = null;
        }

        // cancel(true) interrupts the task's thread and makes AsyncTask skip onPostExecute.
        if (songsTask != null)
            songsTask.cancel(true);

        if (otherDataTask != null)
            otherDataTask.cancel(true);

        MusicLibraryUtils.releaseView(background);

        super.onDestroy();
    }

    // Calling activity starts
    // the player activity for
    // the track chosen by user
    public void onClick(View view) {
        try {
            // The tag is turned into text and then parsed, so this works whether a row stored an
            // Integer or a numeric String. Playback starts from that cursor row, then the player
            // screen opens. Any failure, such as a tag that will not parse, is dropped, and
            // nothing opens.
            PlaylistUtils.playFrom(this.playbackService, songCursor,
                    Integer.valueOf(String.valueOf(view.getTag())));
            this.startActivity(new Intent(this.getApplicationContext(),
                    PlayerActivity.class));
        } catch (Exception ex) {
        }
    }

    // Displays dialog asking for what action to
    // take on the chosen track
    public boolean onLongClick(View view) {
        AlertDialog.Builder builder;
        // The dialog constructor that takes a theme exists only from API 11, so older platforms
        // get the default dialog look.
        if (Build.VERSION.SDK_INT < 11)
            builder = new AlertDialog.Builder(this);
        else
            builder = new AlertDialog.Builder(this,
                    android.R.style.Theme_Holo_Light_Panel);
        builder.setCancelable(true);

        // setItems hands the tapped entry's index to the listener, so indexes follow this order: 0
        // play next, 1 add to now playing, 2 web search, 3 ringtone, 4 add to playlist, 5 delete,
        // 6 edit, 7 info.
        String[] items = {this.getString(R.string.play_next),
                this.getString(R.string.add_to_now_playing),
                this.getString(R.string.web_search),
                this.getString(R.string.set_as_ringtone),
                this.getString(R.string.add_to_playlist_),
                this.getString(R.string.delete_),
                this.getString(R.string.edit),
                this.getString(R.string.info)};
        // Here the tag must be an Integer, or the cast fails; the cursor moves to that row so that
        // column 0 gives the song's _ID.
        songCursor.moveToPosition((Integer) view.getTag());
        int songId = songCursor.getInt(0);

        builder.setItems(items, new AlbumTrackMenuListener(
                this, songId, view));

        builder.create().show();
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    // Builds the HTML text listing the tag fields and file details of a track.
    static String buildTagInfo(AlbumSelected selected, Tag tag, String path) {
        String info;
        if (tag != null) {
            // Each field becomes a line break, a grey label and the tag's first value; the extra
            // breaks in the join below split track fields, other fields and file details into
            // three groups.
            String track = "<br /><font color=\"grey\">" + "TRACK #: " + "</font>" + tag.getFirst(FieldKey.TRACK);
            String title = "<br /><font color=\"grey\">" + "TITLE: " + "</font>" + tag.getFirst(FieldKey.TITLE);
            String artist = "<br /><font color=\"grey\">" + "ARTIST: " + "</font>" + tag.getFirst(FieldKey.ARTIST);
            String album = "<br /><font color=\"grey\">" + "ALBUM: " + "</font>" + tag.getFirst(FieldKey.ALBUM);
            String year = "<br /><font color=\"grey\">" + "YEAR: " + "</font>" + tag.getFirst(FieldKey.YEAR);
            String composer = "<br /><font color=\"grey\">" + "COMPOSER: " + "</font>" + tag.getFirst(FieldKey.COMPOSER);
            String comment = "<br /><font color=\"grey\">" + "COMMENT: " + "</font>" + tag.getFirst(FieldKey.COMMENT);
            String genre = "<br /><font color=\"grey\">" + "GENRE: " + "</font>" + tag.getFirst(FieldKey.GENRE);
            String producer = "<br /><font color=\"grey\">" + "PRODUCER: " + "</font>" + tag.getFirst(FieldKey.PRODUCER);
            File file = new File(path);
            // The folder is the path up to the file name: in /sdcard/Music/a.mp3 the name a.mp3
            // starts at index 14, which gives /sdcard/Music/.
            String folder = "<br /><font color=\"grey\">" + "PATH: " + "</font>" + path.substring(0, path.lastIndexOf(file.getName()));
            String name = "<br /><font color=\"grey\">" + "NAME: " + "</font>" + file.getName();
            // File.length() returns 0 for a missing file, so the size then shows as zero.
            String size = Formatter.formatShortFileSize(selected.getApplicationContext(), file.length());
            info = track + title + artist + album + year + "<br />" + composer + comment + genre + producer + "<br />" + folder + name
                    + "<br /><font color=\"grey\">" + "SIZE: " + "</font>" + size;
        } else {
            // A null tag yields only the localized error text, with no file details.
            info = selected.getString(R.string.error_reading_tags);
        }
        return info;
    }

    // Returns the id of the playlist with the given name, or -1 if there is none.
    static int findPlaylistId(AlbumSelected selected, String name) {
        Cursor cursor = selected.getContentResolver().query(Audio.Playlists.EXTERNAL_CONTENT_URI,
                new String[]{BaseColumns._ID}, Audio.Playlists.NAME + "=?", new String[]{name}, Audio.Playlists.NAME);
        // Stays -1 when the cursor is null or has no rows.
        int id = -1;
        if (cursor != null) {
            // On an empty cursor, moveToFirst leaves the position after the last row, which the
            // isAfterLast check catches; if several playlists share the name, the first row's id
            // wins.
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                id = cursor.getInt(0);
            }
            cursor.close();
        }
        return id;
    }
}
