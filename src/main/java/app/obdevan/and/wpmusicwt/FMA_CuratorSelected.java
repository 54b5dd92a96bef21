/*
 * Shows one curator's albums and tracks on two pivot pages, keyed by the curator handle from the
 * launching intent. onCreate starts CuratorTrackPageTask and CuratorAlbumPageTask at page 1 and
 * attaches the curator scroll listeners and a track click listener. Each of these is built with
 * this activity and can reach its package-private adapters and paging fields. startDownload queues
 * a tapped track with DownloadManager. onResume starts and binds the playback service, onPause
 * unbinds it, and onDestroy detaches and resets both adapters.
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

public class FMA_CuratorSelected extends MediaActivity {
    // UI Components
    private TextView headerText;
    private ListView albumList;
    private ListView trackList;
    FrameLayout loadingBar;
    private WPPivotControl pivot;
    AlbumAdapter albumAdapter;
    TrackAdapter trackAdapter;
    
    // Data Variables
    String curatorHandle = "";
    private RelativeLayout background;
    
    // API Client
    FmaClient fmaClient = new FmaClient();
    
    // State Variables
    boolean loadingAlbums = false;
    boolean loadingTracks = false;
    /**
     * Album paging starts at page 1, offset 0, with hasMoreAlbums true, and the track fields below
     * start the same way. Only the page numbers are read here, when the first tasks start.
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
     * Set when the activity object is constructed and compared in onResume to detect a theme
     * change.
     */
    private int lastThemeColor = ThemeColors.getThemeColor();

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.scrollpane_curator_selected);
        
        pivot = (WPPivotControl) findViewById(R.id.mPivot);
        loadingBar = (FrameLayout) findViewById(R.id.loadingbar);
        loadingBar.addView(new ProgL(getApplicationContext()).setBarColor(ThemeColors.getThemeColor()));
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
        Bundle extras = getIntent().getExtras();
        // curatorHandle starts as an empty string and is replaced here. The title extra is
        // upper-cased right away, so the intent must carry extras with curator_title.
        curatorHandle = extras.getString("curator_handle");
        headerText.setText(extras.getString("curator_title").toUpperCase());
        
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
        
        // Initialize Track List
        trackAdapter = new TrackAdapter(this);
        trackList.setAdapter(trackAdapter);
        // Tracks start loading before the album list is set up; both first requests use page 1.
        new CuratorTrackPageTask(this, (byte) 0).execute(trackPage);
        trackList.setOnScrollListener(new CuratorTrackScrollListener(this));
        trackList.setOnItemClickListener(new CuratorTrackClickListener(this));
        
        // Initialize Album List
        albumAdapter = new AlbumAdapter(this, albumList);
        albumList.setAdapter(albumAdapter);
        new CuratorAlbumPageTask(this, (byte) 0).execute(albumPage);
        albumList.setOnScrollListener(new CuratorAlbumScrollListener(this));
    }
    
    /* Download Handler */

    protected final void startDownload(View view, View parent) {
        // view must be a TextView whose String tag is the track id and whose text becomes the
        // title; parent's text becomes the description. Nothing happens below API 9. Any
        // exception, from a wrong view type to a failed enqueue, ends the attempt silently.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            try {
                Uri download = Uri.parse(fmaClient.getTrackUrl((String) view.getTag()));
                Request request = new Request(download);
                request.setTitle(((TextView) view).getText());
                request.setMimeType("audio/mpeg");
                request.setDescription(((TextView) parent).getText());
                // Roaming is always refused. download_wifi, true by default, further limits the
                // download to Wi-Fi.
                request.setAllowedOverRoaming(false);
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    request.allowScanningByMediaScanner();
                }
                // The saved file is named after the shown title, with path separators replaced by
                // underscores, plus ".mp3" in public Downloads.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, ((TextView) view).getText().toString().replaceAll("[/\\\\]", "_") + ".mp3");
                if (preferences.getBoolean("download_wifi", true)) {
                    request.setAllowedNetworkTypes(Request.NETWORK_WIFI);
                }
                long id = dm.enqueue(request);
                // Reached only after enqueue returns, so only ids of queued downloads are stored.
                MusicLibraryUtils.addDownloadId(getApplicationContext(), id);
            } catch (final Exception e) {

            }
        }
    }
    
    /* Framework Overrides */
    
    @Override
    public void onResume() {
        super.onResume();
        Intent sln = new Intent(getApplicationContext(), PlaybackService.class);
        serviceConnection = new FmaAlbumServiceConnection(this);
        startService(sln);
        // With flags 0, bindService does not create the service; startService just before it keeps
        // the service running. onPause unbinds this same new connection.
        bindService(sln, serviceConnection, 0);
        // Fullscreen is the default. Each branch sets one window flag and clears the opposite one,
        // and shows or hides LinearLayout02 to match.
        if (preferences.getBoolean("fullscreen_check", true)) {
            ((LinearLayout) findViewById(R.id.LinearLayout02)).setVisibility(View.VISIBLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            ((LinearLayout) findViewById(R.id.LinearLayout02)).setVisibility(View.GONE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // volumeText is recoloured only when the theme colour changed since creation or the last
        // resume.
        if (lastThemeColor != ThemeColors.getThemeColor()) {
            lastThemeColor = ThemeColors.getThemeColor();
            volumeText.setTextColor(lastThemeColor);
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // Unbinding is attempted only while serviceConnection is non-null, and any exception from
        // it is ignored.
        if (serviceConnection != null) {
            try {
                unbindService(serviceConnection);
            } catch (Exception e) {
            }
        }
    }
    
    @Override
    public void onDestroy() {
        // The lists drop their adapters before the adapters are reset. Both adapters are used
        // without null checks, so this relies on onCreate having created them.
        albumList.setAdapter(null);
        trackList.setAdapter(null);
        trackAdapter.reset();
        trackAdapter = null;
        albumAdapter.reset();
        albumAdapter = null;
        serviceConnection = null;
        MusicLibraryUtils.releaseView(background);
        super.onDestroy();
    }
}
