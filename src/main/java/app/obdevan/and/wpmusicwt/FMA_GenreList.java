/*
 * Shows genres in a two-column grid. It reuses CuratorAdapter, configured through setKeys with the
 * genre_title and genre_handle keys, a null third key and FMA_GenreSelected.class.
 * GenreGalleryTask loads the first page and GenreScrollListener handles scrolling; both are given
 * this activity, so they can reach its package-private flags and counters. onResume starts and
 * binds the playback service and reapplies the fullscreen and theme settings. onPause unbinds,
 * stops adapter loading and cancels the sleep timer; onDestroy releases the adapter.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.obdevan.customview.PlayPauseButton;

public class FMA_GenreList extends MediaActivity {
    // UI Components
    private GridView gridView;
    CuratorAdapter curatorAdapter;
    FrameLayout loadingBar;
    
    // API Client
    FmaClient fmaClient = new FmaClient();
    
    // State Variables
    boolean loading = false;
    boolean loaded = false;
    boolean scrolling = false;
    
    int visibleThreshold = 5;
    /**
     * Paging starts at page 1, offset 0, with hasMore true. Only page is read here, as the first
     * task's argument.
     */
    int page = 1;
    int pageStep = 1;
    int offset = 0;
    boolean hasMore = true;
    
    private final int pageSize = 30;
    
    private int lastThemeColor = ThemeColors.getThemeColor();

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.artistgallerybase);
        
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
        
        gridView = (GridView) findViewById(R.id.ListView01);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            gridView.setOverScrollMode(GridView.OVER_SCROLL_NEVER);
            gridView.setFriction(0.0025F);
        }
        
        // Initialize Loading Bar
        loadingBar = (FrameLayout) findViewById(R.id.loadingbar);
        ProgL progressLoader = new ProgL(getApplicationContext());
        loadingBar.addView(progressLoader);
        
        // Initialize GridView
        super.initTopBar();
        curatorAdapter = new CuratorAdapter(this, gridView);
        // The keys are set before the adapter is attached to the grid and before the first
        // GenreGalleryTask starts.
        curatorAdapter.setKeys("genre_title", "genre_handle", null, FMA_GenreSelected.class);
        gridView.setAdapter(curatorAdapter);
        gridView.setSelector(R.drawable.nothumb);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setGravity(Gravity.CENTER);
        gridView.setVerticalSpacing(4);
        gridView.setHorizontalSpacing(4);
        // Two columns with 4-pixel gaps; STRETCH_COLUMN_WIDTH makes both columns share any spare
        // width.
        gridView.setNumColumns(2);
        gridView.setOnScrollListener(new GenreScrollListener(this));
        
        // Start initial data load
        new GenreGalleryTask(this, (byte) 0).execute(page);
    }

    /* Framework Overrides */
    
    @Override
    public void onResume() {
        super.onResume();
        Intent sln = new Intent(this, PlaybackService.class);
        serviceConnection = new FmaAlbumServiceConnection(this);
        startService(sln);
        // bindService with flags 0 does not create the service, so startService just before it
        // keeps the service running.
        bindService(sln, serviceConnection, 0);
        // Fullscreen is the default; each branch sets one flag and clears its opposite.
        if (preferences.getBoolean("fullscreen_check", true)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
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
            // Unbind errors are ignored. Adapter loading is stopped only when the adapter exists,
            // and the sleep timer is cancelled on every pause.
            unbindService(serviceConnection);
        } catch (Exception e) {
        }
        if (curatorAdapter != null) {
            curatorAdapter.stopLoading();
        }
        sleepTimer.cancel();
    }
    
    @Override
    public void onDestroy() {
        // The adapter is released while still attached, then detached and dropped before the ghjt
        // view is passed to releaseView.
        if (curatorAdapter != null) {
            curatorAdapter.release();
        }
        gridView.setAdapter(null);
        curatorAdapter = null;
        MusicLibraryUtils.releaseView(findViewById(R.id.ghjt));
        super.onDestroy();
    }
}
