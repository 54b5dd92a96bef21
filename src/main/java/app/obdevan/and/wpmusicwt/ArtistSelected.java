/*
 * Shows a library artist's page whose pivot has albums, songs, bio and similar pages, keyed by the
 * "artist" intent extra. onCreate builds the album and track adapters, styles the lists and grid,
 * and starts up to four background tasks: BiographyLoaderTask, ArtistSelectedBackgroundTask when
 * "otherdata_check" allows it, AlbumListLoaderTask and SimilarArtistsLoaderTask. Static helpers
 * take the activity as an argument and work on its package-visible fields. onResume binds
 * PlaybackService through ArtistSelectedServiceConnection. onPause unbinds and trims the image
 * caches, and onDestroy cancels the tasks and releases the adapters and loaders.
 */
package app.obdevan.and.wpmusicwt;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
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
 * Lint's new-API warnings are silenced for the whole class; the newer calls in onCreate sit behind
 * SDK_INT checks instead.
 */
@SuppressLint("NewApi")
public class ArtistSelected extends MediaActivity implements
        AdapterView.OnItemClickListener {

    ContentResolver contentResolver;
    private WPPivotControl pivot;
    private ListView albumList;
    private ListView songList;
    ListView bioList;
    GridView similarGrid;
    AlbumInfo[] trackItems;
    private TextView headerText;
    RelativeLayout background;
    String artistName = "";
    String previousArtist = "";
    String currentAlbum = "";
    FixedWidthImageLoader similarLoader;
    ArtistAlbumsAdapter albumAdapter;
    TracksAdapter songAdapter;
    BiographyAdapter albumLoader;
    SimilarArtistsAdapter songLoader;
    private AlbumListLoaderTask imageTask;
    private SimilarArtistsLoaderTask artistTask;
    private BiographyLoaderTask albumsTask;
    View.OnClickListener clickListener;
    private ArtistSelectedBackgroundTask bioTask;
    boolean loaded = false;
    Boolean albumsReady = true;
    Boolean songsReady = true;
    private StatusBarController statusBarHelper;

    /**
     * Eleven slots, dropped in onDestroy along with albumLoader.
     */
    String[] names = new String[11];
    /**
     * These listeners are built during construction, before onCreate has run, and each receives
     * this activity.
     */
    View.OnClickListener tileClickListener = new RemoteAlbumClickListener(this);
    boolean bioLoaded = false;
    int headerHeight;
    View.OnClickListener artistClickListener = new RefreshClickListener(this);
    View.OnClickListener moreClickListener = new AlbumClickListener(this);
    private int textColor;

    public ArtistSelected() {
        this.textColor = ThemeColors.getThemeColor();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The controller is made lazily once. Any exception from it or from the clock lookup is
        // ignored, so a failure leaves the bar as it was.
        if (statusBarHelper == null) {
            statusBarHelper = new StatusBarController(getApplicationContext());
        }
        try {
            if (statusBarHelper.isEnabled()) {
                if (preferences.getBoolean("fullscreen_check", true)) {
                    statusBarHelper.show(ThemeColors.dimBlack);
                    ((WPDigitalClock) findViewById(R.id.statusbar))
                            .setVisibility(View.INVISIBLE);
                } else {
                    statusBarHelper.hide();
                }
            } else {
                ((WPDigitalClock) findViewById(R.id.statusbar))
                        .setVisibility(View.VISIBLE);
            }
        } catch (Exception ignore) {

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentResolver = getContentResolver();
        setContentView(R.layout.scrollpaneartist_selected);
        // Read before any view setup, because both the header and the two adapters below need it;
        // a missing extra throws here.
        artistName = getIntent().getExtras().getString("artist");
        pivot = (WPPivotControl) findViewById(R.id.mPivot);
        pivot.setPageTitle(0, getString(R.string.albums))
                .setPageTitle(1, getString(R.string.songs))
                .setPageTitle(2, getString(R.string.bio))
                .setPageTitle(3, getString(R.string.similar));

        background = (RelativeLayout) findViewById(R.id.background);
        topControlBar = (LinearLayout) findViewById(R.id.topcontrolbar);
        topControlBar.setVisibility(View.GONE);

        // 40 dp converted to pixels for the current density; for example, a density of 2.0 gives
        // 80, and the cast drops any fraction.
        headerHeight = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 40,
                getResources().getDisplayMetrics());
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

        headerText = (TextView) findViewById(R.id.TextView_small_header);
        headerText.setTypeface(FontManager.boldFont);
        headerText.setText(artistName.toUpperCase());

        albumList = (ListView) findViewById(R.id.ListView_listviewalbums);
        songList = (ListView) findViewById(R.id.ListView_listview);
        bioList = (ListView) findViewById(R.id.bio_here);
        bioList.setSelector(R.drawable.nothumb);
        bioList.setDividerHeight(0);
        similarGrid = (GridView) findViewById(R.id.ListView_similarartists);
        similarGrid.setSelector(R.drawable.nothumb);
        // The similar-artists grid is centered both ways, with two columns and 2 px gaps.
        similarGrid.setGravity(Gravity.CENTER_HORIZONTAL
                | Gravity.CENTER_VERTICAL);
        similarGrid.setHorizontalSpacing(2);
        similarGrid.setVerticalSpacing(2);
        similarGrid.setNumColumns(2);
        clickListener = new PlayAllClickListener(this);
        if (Build.VERSION.SDK_INT >= 14) {
            bioList.setOverScrollMode(View.OVER_SCROLL_NEVER);
            bioList.setFriction(0.0025f);
            songList.setOverScrollMode(View.OVER_SCROLL_NEVER);
            songList.setFriction(0.0025f);
            albumList.setOverScrollMode(View.OVER_SCROLL_NEVER);
            albumList.setFriction(0.0025f);
            similarGrid.setOverScrollMode(View.OVER_SCROLL_NEVER);
            similarGrid.setFriction(0.0025f);
        }

        // Both adapters get the artist name and are attached on the main thread before any
        // background task starts.
        albumAdapter = new ArtistAlbumsAdapter(this, artistName);
        albumList.setAdapter(albumAdapter);
        // A cache color hint of 0 (transparent) keeps scrolling rows from being drawn over a solid
        // color instead of the custom background.
        albumList.setCacheColorHint(0);
        albumList.setDividerHeight(0);
        albumList.setSelector(R.drawable.nothumb);

        songAdapter = new TracksAdapter(this, artistName);
        songList.setAdapter(songAdapter);
        songList.setCacheColorHint(0);
        songList.setDividerHeight(0);
        songList.setSelector(R.drawable.nothumb);
        songList.setOnItemClickListener(new TrackClickListener(this));
        songList.setOnItemLongClickListener(new TrackLongClickListener(this));

        // On API 11 and up a plain execute() runs tasks one at a time on the serial executor, so
        // executeOnExecutor with the thread pool lets this task run alongside the others. Older
        // releases run execute() in parallel anyway.
        albumsTask = new BiographyLoaderTask(this);
        if (Build.VERSION.SDK_INT >= 11) {
            albumsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            albumsTask.execute();
        }
        // Only started when the "otherdata_check" preference is on, which it is when unset.
        if (preferences.getBoolean("otherdata_check", true)) {
            bioTask = new ArtistSelectedBackgroundTask(this);
            if (Build.VERSION.SDK_INT >= 11) {
                bioTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                bioTask.execute();
            }
        }
        // Started with a plain execute(), so on API 11 and up it queues on the serial executor
        // rather than the pool.
        imageTask = new AlbumListLoaderTask(this);
        imageTask.execute();
        artistTask = new SimilarArtistsLoaderTask(this);
        if (Build.VERSION.SDK_INT >= 11) {
            artistTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            artistTask.execute();
        }
    }

    // Builds an HTML summary of the track's tags, location and file size.
    static String getTagInfo(ArtistSelected activity, Tag tag, String path) {
        // When no tag could be read, the result is the localized error_reading_tags string instead
        // of HTML.
        String result;
        if (tag != null) {
            // Each field is a grey label closed by </font> and followed by the tag's first value
            // for that key; the extra "<br />" entries below split the output into three groups.
            String labelStart = "<br /><font color=\"grey\">";
            String track = labelStart + "TRACK #: " + "</font>" + tag.getFirst(FieldKey.TRACK);
            String title = labelStart + "TITLE: " + "</font>" + tag.getFirst(FieldKey.TITLE);
            String artist = labelStart + "ARTIST: " + "</font>" + tag.getFirst(FieldKey.ARTIST);
            String album = labelStart + "ALBUM: " + "</font>" + tag.getFirst(FieldKey.ALBUM);
            String year = labelStart + "YEAR: " + "</font>" + tag.getFirst(FieldKey.YEAR);
            String composer = labelStart + "COMPOSER: " + "</font>" + tag.getFirst(FieldKey.COMPOSER);
            String comment = labelStart + "COMMENT: " + "</font>" + tag.getFirst(FieldKey.COMMENT);
            String genre = labelStart + "GENRE: " + "</font>" + tag.getFirst(FieldKey.GENRE);
            String producer = labelStart + "PRODUCER: " + "</font>" + tag.getFirst(FieldKey.PRODUCER);
            File file = new File(path);
            // The folder is the path up to the last occurrence of the file's name; for example,
            // "/music/rock/song.mp3" gives "/music/rock/".
            String folder = labelStart + "PATH: " + "</font>" + path.substring(0, path.lastIndexOf(file.getName()));
            String name = labelStart + "NAME: " + "</font>" + file.getName();
            // File.length() returns 0 for a missing file, so the size reads as zero rather than
            // failing.
            String size = Formatter.formatShortFileSize(activity.getApplicationContext(), file.length());
            result = track + title + artist + album + year + "<br />" + composer + comment + genre + producer
                    + "<br />" + folder + name
                    + labelStart + "SIZE: " + "</font>" + size;
        } else {
            result = activity.getString(R.string.error_reading_tags);
        }
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        Intent intent = new Intent(getApplicationContext(),
                PlaybackService.class);
        // A new connection is made on each resume and is the one onPause later unbinds.
        serviceConnection = new ArtistSelectedServiceConnection(this);
        // Start the service so that it stays around
        startService(intent);
        // Bind to it.
        bindService(intent, serviceConnection, 0);
        if (preferences.getBoolean("fullscreen_check", true)) {
            ((LinearLayout) findViewById(R.id.LinearLayout02))
                    .setVisibility(View.VISIBLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            ((LinearLayout) findViewById(R.id.LinearLayout02))
                    .setVisibility(View.GONE);
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (textColor != ThemeColors.getThemeColor()) {
            textColor = ThemeColors.getThemeColor();
            volumeText.setTextColor(textColor);
        }
    }

    /**
     * Looks up a playlist by exact name in the external MediaStore and returns the _ID of the
     * first match in name order, or -1 when there is no cursor or no match.
     */
    static int getPlaylistID(ArtistSelected activity, String playlistname) {
        int result = -1;
        Cursor mCursor = activity.contentResolver.query(
                MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Playlists._ID},
                MediaStore.Audio.PlaylistsColumns.NAME + "=?",
                new String[]{playlistname},
                MediaStore.Audio.Playlists.NAME);
        if (mCursor != null) {
            // On an empty cursor moveToFirst fails and isAfterLast reports true, so result stays
            // -1; the cursor is closed either way.
            mCursor.moveToFirst();
            if (!mCursor.isAfterLast()) {
                result = mCursor.getInt(0);
            }
            mCursor.close();
        }
        return result;
    }

    /** The related albums arrived: the album list shows them after the library rows. */
    static void clearAlbums(ArtistSelected activity) {
        // Marks both flags as loaded.
        activity.loaded = true;
        activity.bioLoaded = true;
    }

    /** Asks for the related albums again (the search-and-buy row after a failed load). */
    static void loadRelatedAlbums(ArtistSelected activity) {
        // Clears loaded before starting a fresh AlbumListLoaderTask; the field now points at the
        // new task, which is the one onDestroy cancels, and any earlier task is not cancelled
        // here.
        activity.loaded = false;
        activity.imageTask = new AlbumListLoaderTask(activity);
        activity.imageTask.execute();
    }

    /** Redraws the album and song lists once the service is bound. */
    final void refreshViews() {
        // Each adapter is checked because onDestroy sets both to null and this may still be
        // called.
        if (albumAdapter != null)
            albumAdapter.notifyDataSetChanged();
        if (songAdapter != null)
            songAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Unbinds whenever a connection was bound, even if the connection has not completed yet.
        if (serviceConnection != null)
            try {
                unbindService(serviceConnection);
            } catch (Exception ignored) {

            }
        // Trims the album adapter's two image loaders and the similar-artists loader while the
        // screen is not in front; each is null-checked first.
        if (albumAdapter != null) {
            albumAdapter.albumArtLoader.trimMemory();
            albumAdapter.thumbnailLoader.trimMemory();
        }
        if (similarLoader != null)
            similarLoader.trimMemory();
    }

    @Override
    public void onDestroy() {
        // cancel(true) may interrupt a running task; the tasks are cancelled before the adapters
        // and loaders are released.
        if (imageTask != null)
            imageTask.cancel(true);
        albumList.setAdapter(null);
        songList.setAdapter(null);
        similarGrid.setAdapter(null);
        bioList.setAdapter(null);
        names = null;
        albumLoader = null;

        if (artistTask != null)
            artistTask.cancel(true);
        if (albumsTask != null)
            albumsTask.cancel(true);
        if (bioTask != null)
            bioTask.cancel(true);
        // Each resource holder is released before its field is nulled, and the background view is
        // released last, just before super.onDestroy.
        if (albumAdapter != null) {
            albumAdapter.release();
            albumAdapter = null;
        }
        if (similarLoader != null) {
            similarLoader.release();
            similarLoader = null;
        }
        if (songAdapter != null) {
            songAdapter.releaseResources();
            songAdapter = null;
        }
        MusicLibraryUtils.releaseView(background);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView parent, View clickedView, int position,
                            long id) {
        try {
            // Unlike ArtistMoreSelected, PlayerActivity opens only when playArtist returns true;
            // any exception is swallowed and leaves the user on this page.
            if (playbackService.playArtist(artistName, position)) {
                Intent intent = new Intent(getApplicationContext(),
                        PlayerActivity.class);
                startActivity(intent);
            }
        } catch (Exception ignored) {

        }
    }
}
