/*
 * Shows one genre, chosen by the "genre_handle" and "genre_title" extras of the launching intent,
 * as a two-page pivot with albums on one page and tracks on the other. onCreate attaches each list
 * to its adapter, starts a first-page load task for each list, and attaches scroll listeners. The
 * tasks and listeners are handed this activity, so they share its package-visible paging counters
 * and loading flags. onResume starts and binds the playback service and applies the fullscreen and
 * accent-colour settings, onPause unbinds the service and trims cached thumbnails, and onDestroy
 * detaches the adapters before resetting them. downloadTrack turns a track row's title and album
 * views into a DownloadManager request.
 */
package app.obdevan.and.wpmusicwt;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.obdevan.customview.PlayPauseButton;

import com.taltelio.android.wp7ui.widget.WPPivotControl;

public class FMA_GenreSelected extends MediaActivity {
    private RelativeLayout background;
    
    /**
     * Package-visible so the tasks and listeners built with this activity can read it; it is set
     * once, from the "genre_handle" extra.
     */
    String genreHandle = "";
    private String genreTitle = "";
    private TextView headerText;
    private ListView albumsList;
    private ListView tracksList;
    private WPPivotControl pivot;
    
    FmaClient urlBuilder = new FmaClient();
    
    FixedWidthImageLoader thumbLoader;
    AlbumAdapter albumAdapter;
    TrackAdapter trackAdapter;
    
    /**
     * These flags and the counters below are shared with the tasks and scroll listeners given this
     * activity; albums and tracks each keep their own set.
     */
    boolean isAlbumsLoading = false;
    boolean isTracksLoading = false;
    
    FrameLayout loadingBar;
    
    int albumPage = 1;
    int trackPage = 1;
    int albumOffset = 0;
    boolean hasMoreAlbums = true;
    int prefetchCount = 5;
    
    int trackPageIndex = 1;
    
    int albumPageIndex = 1;
    private final int pageSize = 30;
    int trackOffset = 0;
    
    boolean hasMoreTracks = true;
    
    /**
     * Thumbnail width in pixels, computed in onCreate from 90dp.
     */
    private int thumbSize = 0;
    
    /**
     * The accent colour captured at creation; onResume compares it with the current theme colour
     * so it repaints only when the theme has changed.
     */
    private int accentColor = ThemeColors.getThemeColor();
    
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.scrollpane_curator_selected);
        Bundle extras = this.getIntent().getExtras();
        
        // The result of getExtras() is used without a check, so the activity must be started with
        // both extras.
        genreHandle = extras.getString("genre_handle");
        genreTitle = extras.getString("genre_title");
        loadingBar = (FrameLayout) findViewById(R.id.loadingbar);
        
        ProgL spinner = new ProgL(getApplicationContext());
        loadingBar.addView(spinner.setBarColor(ThemeColors.getThemeColor()));
        
        // 90dp converted for the screen density, for example 180 px at density 2.0; the image
        // loader is built with this fixed width.
        thumbSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90f, getResources().getDisplayMetrics());
        thumbLoader = new FixedWidthImageLoader(FMA_GenreSelected.this, thumbSize);

        pivot = (WPPivotControl) findViewById(R.id.mPivot);
        pivot.setPageTitle(0, getString(R.string.albums)).setPageTitle(1, getString(R.string.tracks));
        
        background = (RelativeLayout) findViewById(R.id.background);
        topControlBar = (LinearLayout) findViewById(R.id.topcontrolbar);
        // The mini player bar starts hidden; the fields assigned below are the MediaActivity views
        // it drives.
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

        headerText = (TextView)findViewById(R.id.TextView_small_header);
        headerText.setTypeface(FontManager.boldFont);
        headerText.setText(genreTitle.toUpperCase());
        
        albumsList = (ListView) findViewById(R.id.ListView_listviewalbums);
        albumsList.setSelector(R.drawable.nothumb);
        albumsList.setDividerHeight(0);
        
        tracksList = (ListView) findViewById(R.id.ListView_listviewtracks);
        tracksList.setSelector(R.drawable.nothumb);
        tracksList.setDividerHeight(0);
        
        // setOverScrollMode and setFriction are called only on API 14 and above.
        if(Build.VERSION.SDK_INT >= 14){
            albumsList.setOverScrollMode(View.OVER_SCROLL_NEVER);
            albumsList.setFriction(0.0025f);
            tracksList.setOverScrollMode(View.OVER_SCROLL_NEVER);
            tracksList.setFriction(0.0025f); 
        }
        
        // The adapter is attached before TrackListTask runs, and the first request passes
        // trackPageIndex, which starts at 1.
        trackAdapter = new TrackAdapter(FMA_GenreSelected.this);
        tracksList.setAdapter(trackAdapter);
        
        new TrackListTask(this).execute(trackPageIndex);
        
        tracksList.setOnScrollListener(new TracksScrollListener(FMA_GenreSelected.this));
        tracksList.setOnItemClickListener(new FmaGenreTrackClickListener(FMA_GenreSelected.this));
        
        // Albums follow the same order: adapter attached, AlbumListTask started with albumPage
        // (1), then the scroll listener set.
        albumAdapter = new AlbumAdapter(FMA_GenreSelected.this, albumsList);
        albumsList.setAdapter(albumAdapter);
        
        new AlbumListTask(this).execute(albumPage);
        
        albumsList.setOnScrollListener(new AlbumsScrollListener(FMA_GenreSelected.this));
    }
    
    /**
     * The title view's tag must hold the string given to FmaClient.getTrackUrl, and both views
     * must be TextViews; any exception while building or enqueueing ends the method quietly with
     * nothing queued.
     */
    protected final void downloadTrack(View trackTitle, View trackAlbum)
    {
       DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
       
       try{
            Uri uri = Uri.parse(urlBuilder.getTrackUrl(
                    (String)trackTitle.getTag()));
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setTitle(((TextView) trackTitle).getText());
            request.setMimeType("audio/mpeg");
            request.setDescription(((TextView) trackAlbum).getText());
            // Roaming is always refused; the Wi-Fi-only restriction below is separate and depends
            // on a setting.
            request.setAllowedOverRoaming(false);
            
            if(Build.VERSION.SDK_INT >= 11)
                request.allowScanningByMediaScanner();
            // The file is saved as "<title>.mp3" in the public Downloads folder, using the title
            // as displayed with path separators replaced by underscores.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                    ((TextView) trackTitle).getText().toString().replaceAll("[/\\\\]", "_") + ".mp3");
            
            // "download_wifi" defaults to true, so with no saved preference downloads wait for
            // Wi-Fi.
            if (preferences.getBoolean("download_wifi", true))
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
            
            // The id returned by enqueue is recorded through MusicLibraryUtils.addDownloadId with
            // the application context.
            long lid = dm.enqueue(request);
            MusicLibraryUtils.addDownloadId(getApplicationContext(), lid);
        }catch (Exception e){}
    }
    
    @Override
    public void onResume() {
        super.onResume();
        
        // startService runs before bindService because a bind with flags 0 does not create the
        // service; the started service also stays alive after the unbind in onPause.
        Intent intent = new Intent(getApplicationContext(), PlaybackService.class);
        // A fresh connection object is made on each resume and unbound on each pause.
        serviceConnection = new FmaAlbumServiceConnection(this);

        startService(intent);
        bindService(intent, serviceConnection, 0);

        // "fullscreen_check" defaults to true; in fullscreen the LinearLayout02 strip is shown,
        // otherwise it is hidden, and the two window flags are swapped to match.
        if (preferences.getBoolean("fullscreen_check", true)) {
            ((LinearLayout) findViewById(R.id.LinearLayout02)).setVisibility(View.VISIBLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            ((LinearLayout) findViewById(R.id.LinearLayout02)).setVisibility(View.GONE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        if(accentColor != ThemeColors.getThemeColor()){
            accentColor = ThemeColors.getThemeColor();
            volumeText.setTextColor(accentColor);    
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // unbindService throws if the connection is not bound, so the call is wrapped.
            unbindService(serviceConnection);
        } catch (Exception e) {}
        
        if(thumbLoader != null)
            thumbLoader.trimMemory();
    }
    
    @Override
    public void onDestroy() {
        // The adapters are detached first so neither list asks an adapter for rows after it has
        // been reset.
        albumsList.setAdapter(null);
        tracksList.setAdapter(null);
        
        if(trackAdapter != null)        
            trackAdapter.reset();
        if(albumAdapter != null)
            albumAdapter.reset();

        if(thumbLoader != null)
            thumbLoader.release();

        // Dropping these references after teardown leaves the destroyed activity holding no
        // adapters, timer or connection.
        trackAdapter = null;
        albumAdapter = null;
        sleepTimer = null;
        serviceConnection = null;
        
        MusicLibraryUtils.releaseView(background);
        
        super.onDestroy();
    }
}
