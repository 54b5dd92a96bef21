/*
 * Shows one artist's albums and tracks on two pivot pages, using the artist id and name from the
 * launching intent's extras. onCreate builds the views and starts the first album and track page
 * tasks. It then attaches scroll and click listeners, each built with this activity, so they can
 * reach its package-private adapters and paging fields. startDownload turns a tapped track row
 * into a DownloadManager request. onResume starts and binds the playback service and reapplies the
 * fullscreen and theme settings; onPause unbinds that same connection, and onDestroy detaches and
 * resets both adapters.
 */
package app.obdevan.and.wpmusicwt;

import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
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

public class FMA_ArtistSelected extends MediaActivity {
    // UI Components
    private TextView headerText;
    private ListView albumList;
    private ListView trackList;
    FrameLayout loadingBar;
    private WPPivotControl pivot;
    
    AlbumAdapter albumAdapter;
    TrackAdapter trackAdapter;
    
    // Data Variables
    String artistId;
    String artistName;
    RelativeLayout background;
    
    // API Client
    FmaClient fmaClient = new FmaClient();
    
    // State Variables
    boolean loadingAlbums = false;
    boolean loadingTracks = false;
    /**
     * Album paging starts at page 1 with offset 0 and hasMoreAlbums true. Only albumPage is read
     * here, when the first AlbumPageTask is started; the track fields below work the same way for
     * the track list.
     */
    int albumPage = 1;
    int albumStep = 1;
    int albumOffset = 0;
    boolean hasMoreAlbums = true;
    
    int visibleThreshold = 5;
    
    int trackPage = 1;
    int trackStep = 1;
    int trackOffset = 0;
    boolean hasMoreTracks = true;
    
    int pendingCount = 0;
    
    private final int pageSize = 30;
    
    /**
     * Captured when the activity object is constructed, so onResume can tell whether the theme
     * colour has changed since then.
     */
    private int lastThemeColor = ThemeColors.getThemeColor();

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.scrollpane_curator_selected);
        
        Bundle extras = getIntent().getExtras();
        // The intent must carry extras; artistName is upper-cased for the header right away, so a
        // missing bundle or name throws during creation.
        artistId = extras.getString("artist_id");
        artistName = extras.getString("artist_name");
        
        loadingBar = (FrameLayout) findViewById(R.id.loadingbar);
        loadingBar.addView(new ProgL(getApplicationContext()).setBarColor(ThemeColors.getThemeColor()));
        
        pivot = (WPPivotControl) findViewById(R.id.mPivot);
        pivot.setPageTitle(0, getString(R.string.albums))
                .setPageTitle(1, getString(R.string.tracks));
        
        background = (RelativeLayout) findViewById(R.id.background);
        
        // Top media bar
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
        
        headerText = (TextView) findViewById(R.id.TextView_small_header);
        headerText.setTypeface(FontManager.boldFont);
        headerText.setText(artistName.toUpperCase());
        
        albumList = (ListView) findViewById(R.id.ListView_listviewalbums);
        albumList.setSelector(R.drawable.nothumb);
        albumList.setDividerHeight(0);
        trackList = (ListView) findViewById(R.id.ListView_listviewtracks);
        trackList.setSelector(R.drawable.nothumb);
        trackList.setDividerHeight(0);
        
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            albumList.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
            albumList.setFriction(0.0025F);
            trackList.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
            trackList.setFriction(0.0025F);
        }
        
        // The preference defaults to true, so the other-data task runs unless it has been turned
        // off.
        if (preferences.getBoolean("otherdata_check", true)) {
            new OtherDataTask(this, (byte) 0).execute();
        }
        
        // Initialize Track List
        trackAdapter = new TrackAdapter(this);
        trackList.setAdapter(trackAdapter);
        // The track list starts loading before the album list is built, and both first requests
        // use page 1. Later scroll events go to the listeners attached after each task starts.
        new TrackPageTask(this, (byte) 0).execute(trackPage);
        trackList.setOnScrollListener(new TrackScrollListener(this));
        trackList.setOnItemClickListener(new CuratorTrackClickListener(this));
        
        // Initialize Album List
        albumAdapter = new AlbumAdapter(this, albumList);
        albumList.setAdapter(albumAdapter);
        new AlbumPageTask(this, (byte) 0).execute(albumPage);
        albumList.setOnScrollListener(new AlbumScrollListener(this));
    }
    
    /* Download Handler */

    void startDownload(View view, View parent) {
        // view must be a TextView whose String tag is the track id passed to getTrackUrl, and
        // whose text becomes the title; parent must also be a TextView, whose text becomes the
        // description. Below API 9 nothing happens. Any exception in the block, including a wrong
        // view type or a failed enqueue, is swallowed, so nothing is queued or recorded.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            try {
                Uri download = Uri.parse(fmaClient.getTrackUrl((String) view.getTag()));
                Request request = new Request(download);
                request.setTitle(((TextView) view).getText());
                request.setMimeType("audio/mpeg");
                request.setDescription(((TextView) parent).getText());
                request.setAllowedOverRoaming(false);
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    request.allowScanningByMediaScanner();
                }
                // The file name is the track title as shown, with path separators replaced by
                // underscores, plus ".mp3", placed in the public Downloads folder.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, ((TextView) view).getText().toString().replaceAll("[/\\\\]", "_") + ".mp3");
                // download_wifi defaults to true, which limits the download to Wi-Fi. When it is
                // false, any network may be used, but roaming is still refused.
                if (preferences.getBoolean("download_wifi", true)) {
                    request.setAllowedNetworkTypes(Request.NETWORK_WIFI);
                }
                long id = dm.enqueue(request);
                // The id is recorded only after enqueue returns, so a request that threw is never
                // stored.
                MusicLibraryUtils.addDownloadId(getApplicationContext(), id);
            } catch (Exception e) {
            }
        }
    }
    
    /* Framework Overrides */
    
    @Override
    public void onResume() {
        super.onResume();
        Intent sln = new Intent(getApplicationContext(), PlaybackService.class);
        serviceConnection = new FmaAlbumServiceConnection(this);
        // bindService gets flags 0 (no BIND_AUTO_CREATE), so it does not create the service
        // itself; calling startService first keeps the service running. A new connection is made
        // on each resume, and onPause unbinds that object.
        startService(sln);
        bindService(sln, serviceConnection, 0);
        // Fullscreen is the default. Each branch sets one window flag and clears the opposite one
        // so the two are never both set, and it also shows or hides LinearLayout02.
        if (preferences.getBoolean("fullscreen_check", true)) {
            ((LinearLayout) findViewById(R.id.LinearLayout02)).setVisibility(View.VISIBLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            ((LinearLayout) findViewById(R.id.LinearLayout02)).setVisibility(View.GONE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (lastThemeColor != ThemeColors.getThemeColor()) {
            lastThemeColor = ThemeColors.getThemeColor();
            volumeText.setTextColor(lastThemeColor);
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        try {
            // Any exception from unbinding, such as when the bind never took, is ignored.
            unbindService(serviceConnection);
        } catch (Exception e) {
        }
    }
    
    @Override
    public void onDestroy() {
        // The lists drop their adapters before those adapters are reset, so no list keeps a reset
        // adapter. The null checks let teardown run even if an adapter is missing.
        albumList.setAdapter(null);
        trackList.setAdapter(null);
        if (trackAdapter != null) trackAdapter.reset();
        if (albumAdapter != null) albumAdapter.reset();
        trackAdapter = null;
        albumAdapter = null;
        sleepTimer = null;
        serviceConnection = null;
        MusicLibraryUtils.releaseView(background);
        super.onDestroy();
    }
}
