/*
 * Builds a panorama screen with three sections: a two-column albums grid, a two-column artists
 * grid and a genres list. Each section is filled by its own adapter and a background task started
 * in onCreate. Each section header opens the full list activity for its kind through
 * FmaListClickListener. The artists grid and the genres list get scroll listeners that are handed
 * this activity and share its package-visible paging fields and loaded flags. Resume, pause and
 * destroy bind and unbind the playback service, apply the fullscreen setting, pause adapter images
 * and reset the two grid adapters.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.obdevan.customview.PlayPauseButton;

import com.taltelio.android.wp7ui.widget.WPPanorama;

public class FMA_Higligths extends MediaActivity {
    
    private GridView albumsGrid;
    private GridView artistsGrid;
    private ListView genresList;
    WPPanorama panorama;
    
    private TextView albumsHeader;
    private TextView artistsHeader;
    private TextView genresHeader;
    
    /**
     * Package-visible so the tasks and listeners built with this activity can reach the adapters.
     */
    FeaturedGridAdapter albumsAdapter;
    
    ArtistGridAdapter artistsAdapter;
    
    GenreListAdapter genresAdapter;
    
    FrameLayout loadingBar;
    
    FmaClient urlBuilder = new FmaClient();
    
    /**
     * One flag per section; each starts false and is set when that section has finished loading.
     */
    boolean albumsLoaded = false;
    boolean artistsLoaded = false;
    boolean genresLoaded = false;
    
    /**
     * Paging state for the sections, shared with the page tasks and scroll listeners; the artists
     * page count starts at 1.
     */
    int albumsPrefetch = 5;
    int albumsPageIndex = 1;
    int artistsPage = 1;
    int artistsOffset = 0;
    boolean hasMoreAlbums = true;
    
    int genresPage = 1;
    /**
     * This value, 1, is the argument onCreate passes to FeaturedPageTask for the first genres
     * load.
     */
    int genresOffset = 1;
    int genresPrefetch = 0;
    boolean hasMoreArtists = true;
    
    String featuredUrl = "http://featured.example/zplayer/fmafeatured";
    
    private final int pageSize = 30;
    
    /**
     * The accent colour captured at creation; onResume repaints the volume text only when the
     * theme colour has changed since then.
     */
    private int accentColor = ThemeColors.getThemeColor();
    
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.freemusic_panorama);
        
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
        
        // Despite its id, this grid holds the albums section.
        albumsGrid = (GridView) findViewById(R.id.ListView_curators);
        albumsGrid.setFadingEdgeLength(0);
        
        albumsHeader = (TextView) findViewById(R.id.TextView_h1);
        albumsHeader.setText(R.string.albums);
        albumsHeader.setTypeface(FontManager.lightFont);
        // Tapping a header opens the matching full list; the albums header opens FMA_CuratorList.
        albumsHeader.setOnClickListener(new FmaListClickListener(this, FMA_CuratorList.class));
        
        artistsGrid = (GridView) findViewById(R.id.ListView_artists);
        artistsGrid.setFadingEdgeLength(0);
        
        artistsHeader = (TextView) findViewById(R.id.TextView_h2);
        artistsHeader.setText(R.string.artists);
        artistsHeader.setTypeface(FontManager.lightFont);
        artistsHeader.setOnClickListener(new FmaListClickListener(this, FMA_ArtistList.class));
        
        genresList = (ListView) findViewById(R.id.ListView_genres);
        genresList.setFadingEdgeLength(0);
        
        genresHeader = (TextView) findViewById(R.id.TextView_h3);
        genresHeader.setText(R.string.genres);
        genresHeader.setTypeface(FontManager.lightFont);
        genresHeader.setOnClickListener(new FmaListClickListener(this, FMA_GenreList.class));
        
        // setOverScrollMode and setFriction are called only on API 14 and above.
        if(Build.VERSION.SDK_INT >= 14){
            albumsGrid.setOverScrollMode(View.OVER_SCROLL_NEVER);
            artistsGrid.setOverScrollMode(View.OVER_SCROLL_NEVER);
            genresList.setOverScrollMode(View.OVER_SCROLL_NEVER);
            artistsGrid.setFriction(0.0025f);
            albumsGrid.setFriction(0.0025f);
            genresList.setFriction(0.0025f);
        }
        // 100dp converted to pixels becomes the panorama title size, for example 200 px at density
        // 2.0.
        int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100f, getResources().getDisplayMetrics());
        panorama = (WPPanorama) findViewById(R.id.horizontal_mainpanel);
        panorama.setTitleTextSize((float) pixels);
        panorama.setUpBackground();
        // -1 as an ARGB int is 0xFFFFFFFF, which is opaque white.
        panorama.setTitleColor(-1);

        // BackgroundImageTask starts only after the panorama has been looked up and
        // setUpBackground has run.
        new BackgroundImageTask(this).execute();
        
        loadingBar = (FrameLayout) findViewById(R.id.loadingbar);
        ProgL spinner = new ProgL(getApplicationContext());
        // Unlike the genre screen, this spinner keeps its default colour.
        loadingBar.addView(spinner);
        
        // initTopBar runs after the top-bar fields above are assigned.
        super.initTopBar();
        
        // The albums grid gets no scroll listener, and FeaturedAlbumsTask runs once with no page
        // argument.
        albumsAdapter = new FeaturedGridAdapter(this, albumsGrid);
        albumsGrid.setAdapter(albumsAdapter);
        albumsGrid.setSelector(R.drawable.nothumb);
        albumsGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        albumsGrid.setGravity(Gravity.CENTER);
        albumsGrid.setVerticalSpacing(4);
        albumsGrid.setHorizontalSpacing(8);
        albumsGrid.setNumColumns(2);
        
        new FeaturedAlbumsTask(this).execute();
        
        artistsAdapter = new ArtistGridAdapter(FMA_Higligths.this, artistsGrid);
        
        artistsGrid.setAdapter(artistsAdapter);
        artistsGrid.setSelector(R.drawable.nothumb);
        artistsGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        artistsGrid.setGravity(Gravity.CENTER);
        artistsGrid.setVerticalSpacing(4);
        // The artists grid uses 4 px horizontal spacing against 8 px for albums; these spacings
        // are raw pixels, not dp.
        artistsGrid.setHorizontalSpacing(4);
        artistsGrid.setNumColumns(2);
    
        // The listener is attached before the first page, artistsPage (1), is requested.
        artistsGrid.setOnScrollListener(new HighlightsScrollListener(FMA_Higligths.this));
        new HighlightsPageTask(this).execute(artistsPage);
        
        genresAdapter = new GenreListAdapter(this, genresList);
        
        genresList.setAdapter(genresAdapter);
        genresList.setDividerHeight(0);
        genresList.setSelector(R.drawable.nothumb);
        genresList.setOnScrollListener(new FeaturedScrollListener(FMA_Higligths.this));
        new FeaturedPageTask(this).execute(genresOffset);
    }
    
    /** The albums section is done: the shared loading bar may hide once the other two are. */
    void stopWhatsNewEffect() {
        albumsLoaded = true;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        
        Intent intent = new Intent(this, PlaybackService.class);
        // A new connection is made on every resume and unbound on every pause.
        serviceConnection = new FmaHighlightsServiceConnection(FMA_Higligths.this);

        // The service is started before binding because flags 0 do not create it on bind.
        startService(intent);
        bindService(intent, serviceConnection, 0);

        // Only the window flags change here; this layout has no LinearLayout02 strip to toggle.
        if (preferences.getBoolean("fullscreen_check", true)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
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
        
        // Image loading is paused in both grid adapters while the screen is hidden; the genres
        // adapter is not paused.
        if(artistsAdapter != null)
            artistsAdapter.pauseImages();
        if(albumsAdapter != null)
            albumsAdapter.pauseImages();
        
        sleepTimer.cancel();
    }
    
    @Override
    public void onDestroy() {
        // Here the adapters are reset before they are detached from their grids.
        if(albumsAdapter != null)
            albumsAdapter.reset();
        if(artistsAdapter != null)
            artistsAdapter.reset();
        albumsGrid.setAdapter(null);
        artistsGrid.setAdapter(null);
        albumsAdapter = null;
        
        // The view with id ghjt is released through MusicLibraryUtils.releaseView before the
        // superclass teardown.
        MusicLibraryUtils.releaseView(findViewById(R.id.ghjt));
        
        super.onDestroy();
    }
}
