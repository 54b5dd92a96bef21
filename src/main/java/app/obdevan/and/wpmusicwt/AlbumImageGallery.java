/*
 * Shows a two-column grid of images for one album, named by the "album" and "artist" intent
 * extras, under the shared top playback bar. onCreate builds the bar and the grid, then starts two
 * background tasks side by side. showImages swaps a fresh adapter built from given data into the
 * grid. Each resume starts and binds the playback service and applies the fullscreen preference;
 * each pause unbinds and empties the image loader's cache. onDestroy cancels both tasks before it
 * releases the loader and the adapter.
 */
package app.obdevan.and.wpmusicwt;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.GridLayoutAnimationController;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.obdevan.customview.PlayPauseButton;

import com.taltelio.android.wp7ui.widget.WPDigitalClock;

/**
 * The API 11 and 14 calls below sit behind SDK_INT checks, so lint's new-API warnings are silenced
 * for the whole class.
 */
@SuppressLint("NewApi")
public class AlbumImageGallery extends MediaActivity {


    GridView imageGrid;
    FrameLayout loadingBar;

    /**
     * Thumbnail edge in pixels, worked out once in onCreate from 120 dp.
     */
    int thumbSize;
    String albumName, artistName;

    AlbumImageLoader imageLoader;


    private AlbumArtworkTask galleryTask;


    boolean[] flags = new boolean[2];


    AlbumImageAdapter imageAdapter;

    private AlbumImageTask imageTask;

    private ProgL progressView;

    private TextView largeHeader, smallHeader;

    /**
     * Holds the theme color seen when the activity was built; onResume compares against it and
     * repaints the volume text only after the theme has changed.
     */
    private int textColor = ThemeColors.getThemeColor();

    private StatusBarController statusHelper;


    @Override
    protected void onStart() {
        super.onStart();


        // Created once and kept, since onStart runs again each time the activity comes back to the
        // foreground.
        if (statusHelper == null)
            statusHelper = new StatusBarController(getApplicationContext());

        try {

            if (statusHelper.isAvailable()) {

                // With fullscreen on (the default), the system status bar is tinted dim black and
                // the layout's own clock is hidden with INVISIBLE, which keeps its space; with
                // fullscreen off, the helper undoes its tinting.
                if (preferences.getBoolean("fullscreen_check", true)) {
                    statusHelper.applyColor(ThemeColors.dimBlack);
                    WPDigitalClock wp = (WPDigitalClock) findViewById(R.id.statusbar);
                    wp.setVisibility(View.INVISIBLE);
                } else {
                    statusHelper.reset();
                }

            } else {
                // Without the helper, the layout's own clock is shown instead.
                WPDigitalClock wp = (WPDigitalClock) findViewById(R.id.statusbar);
                wp.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {

        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.artistgallerybase);
        Bundle extras = getIntent().getExtras();

        // DIP scaling multiplies by the display density: at 1.5 this gives 180 px, at 2.0 it gives
        // 240 px, and the cast drops any fraction.
        thumbSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                120, getResources().getDisplayMetrics());

        // getExtras() returns null when the intent has no extras, and albumName is lowercased for
        // the header below, so the launching intent must supply "album".
        albumName = extras.getString("album");
        artistName = extras.getString("artist");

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


        imageGrid = (GridView) findViewById(R.id.ListView01);
        imageLoader = new AlbumImageLoader(this, getApplicationContext());


        Animation animation = AnimationUtils.loadAnimation(this,
                android.R.anim.fade_in);

        animation.setDuration(200);


        loadingBar = (FrameLayout) findViewById(R.id.loadingbar1);
        progressView = new ProgL(getApplicationContext())
                .setBarColor(ThemeColors.getThemeColor());

        loadingBar.addView(progressView);
        // Each cell's 200 ms fade is delayed by 30% of its duration (60 ms) per column and per
        // row, so the cell in column 1, row 1 starts about 120 ms after the first.
        GridLayoutAnimationController controller = new GridLayoutAnimationController(
                animation, 0.3f, 0.3f);
        imageGrid.setLayoutAnimation(controller);
        imageGrid.setVerticalSpacing(4);
        imageGrid.setNumColumns(2);
        imageGrid.setHorizontalSpacing(4);
        imageGrid.setFadingEdgeLength(0);
        imageGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        imageGrid.setGravity(Gravity.CENTER);
        imageGrid.setSelector(R.drawable.nothumb);

        // From API 14 only: overscroll glow is turned off, and a friction below the platform
        // default lets flings travel farther.
        if (Build.VERSION.SDK_INT >= 14) {
            imageGrid.setOverScrollMode(View.OVER_SCROLL_NEVER);
            imageGrid.setFriction(0.0025f);
        }
        imageGrid.setOnItemClickListener(new GalleryItemClickListener(this));

        smallHeader = (TextView) findViewById(R.id.TextView_small_header);
        smallHeader.setTypeface(FontManager.boldFont);
        smallHeader.setText(getString(R.string.change_alb_image).toUpperCase());
        largeHeader = (TextView) findViewById(R.id.TextView_large_header);
        largeHeader.setTypeface(FontManager.lightFont);
        largeHeader.setText(albumName.toLowerCase());
        super.initTopBar();


        // From API 11 a plain execute() queues tasks on one serial thread, so the thread-pool
        // executor lets both loads run at once; older platforms already run execute() in parallel.
        imageTask = new AlbumImageTask(this);
        galleryTask = new AlbumArtworkTask(this);
        if (Build.VERSION.SDK_INT >= 11)
            imageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

        else
            imageTask.execute(new Void[0]);

        if (Build.VERSION.SDK_INT >= 11)
            galleryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

        else
            galleryTask.execute(new Void[0]);


    }

    // Replaces the grid's adapter with a new one built from the given data.
    static void showImages(AlbumImageGallery gallery, String data) {
        // The old adapter is cleared before it is replaced; on the first call there is none, and
        // this step is skipped.
        if (gallery.imageAdapter != null) {
            gallery.imageAdapter.clear();
            gallery.imageAdapter = null;
        }
        gallery.imageAdapter = new AlbumImageAdapter(gallery, data);
        // setAdapter touches the grid, so this must be called on the UI thread.
        gallery.imageGrid.setAdapter(gallery.imageAdapter);
    }


    @Override
    public void onResume() {
        super.onResume();

        // Bind flags of 0 do not create the service, so startService makes sure one is running for
        // the bind to reach, and it keeps running after onPause unbinds.
        Intent intent = new Intent(this, PlaybackService.class);
        // A new connection is made on each resume; onPause unbinds this latest one.
        serviceConnection = new FmaAlbumServiceConnection(this);
        startService(intent);
        bindService(intent, serviceConnection, 0);

        // One window flag is added and its opposite is cleared, so the two are never set together;
        // LinearLayout02 is shown only in fullscreen mode.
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
        // unbindService throws IllegalArgumentException for a connection that is not bound, and
        // that exception is dropped here.
        try {
            unbindService(serviceConnection);
        } catch (Exception ex) {
        }
        // Frees cached images while the screen is in the background.
        if (imageLoader != null)
            imageLoader.clearCache();
    }

    @Override
    public void onDestroy() {
        if (imageTask != null) {
            // cancel(true) interrupts the worker thread and makes AsyncTask skip onPostExecute, so
            // neither task can hand results over after the loader and adapter below are released.
            imageTask.cancel(true);
        }


        imageTask = null;

        if (galleryTask != null)
            galleryTask.cancel(true);

        galleryTask = null;


        if (imageLoader != null)
            imageLoader.release();

        imageLoader = null;

        // The grid is detached first, so it never draws from the adapter while the adapter is
        // being cleared.
        imageGrid.setAdapter(null);

        if (imageAdapter != null) {
            imageAdapter.clear();
            imageAdapter = null;
        }


        MusicLibraryUtils.releaseView(findViewById(R.id.LinearLayout_background));
        // The superclass teardown runs last, after this screen's own resources are freed.
        super.onDestroy();

    }


}
