/*
 * Shows a two-column grid of images for one artist, named by the "artist" intent extra, under the
 * shared top playback bar. onCreate sets up the bar and the grid and starts one background image
 * task; showImages swaps a new adapter over a given collection into the grid. Each resume starts
 * and binds the playback service and applies the fullscreen preference, and each pause unbinds and
 * trims the web image loader. onDestroy cancels the task before it releases the loader, the
 * adapter and the stored image collection.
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

import java.util.Collection;

/**
 * The API 11 and 14 calls are guarded by SDK_INT checks, so lint's new-API warnings are turned off
 * for the class.
 */
@SuppressLint("NewApi")
public class ArtistImageGallery extends MediaActivity {

    GridView imageGrid;
    FrameLayout loadingBar;
    /**
     * Thumbnail edge in pixels, computed in onCreate from 120 dp.
     */
    int thumbSize;
    String artistName;
    WebImageLoader imageLoader;
    ArtistImageAdapter imageAdapter;
    /**
     * A raw collection with no element type; onDestroy clears it and drops the reference.
     */
    Collection images;
    private ArtistImagesLoader imageTask;
    private ProgL progressView;
    private TextView largeHeader, smallHeader;
    /**
     * Theme color at creation, compared in onResume so the volume text is repainted only after the
     * theme changes.
     */
    private int textColor = ThemeColors.getThemeColor();

    private StatusBarController statusHelper;


    @Override
    protected void onStart() {
        super.onStart();


        // Kept across restarts, since onStart runs on every return to the foreground.
        if (statusHelper == null)
            statusHelper = new StatusBarController(getApplicationContext());

        try {

            if (statusHelper.isAvailable()) {

                // Fullscreen (the default) tints the status bar and hides the layout clock,
                // keeping its space; otherwise the helper's tint is reset, and without the helper
                // the clock is shown.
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.artistgallerybase);
        Bundle extras = getIntent().getExtras();

        // The header below lowercases artistName, so the launching intent must carry extras with
        // "artist".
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
        imageGrid.setNumColumns(2);
        // 120 dp times the display density, truncated: a density of 1.5 gives 180 px, 3.0 gives
        // 360 px.
        thumbSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                120, getResources().getDisplayMetrics());

        imageLoader = new WebImageLoader(this);
        Animation animation = AnimationUtils.loadAnimation(this,
                android.R.anim.fade_in);

        animation.setDuration(200);


        loadingBar = (FrameLayout) findViewById(R.id.loadingbar1);
        progressView = new ProgL(getApplicationContext())
                .setBarColor(ThemeColors.getThemeColor());

        loadingBar.addView(progressView);

        // Cell fades are staggered by 60 ms, which is 30% of 200 ms, for each column and each row
        // step.
        GridLayoutAnimationController controller = new GridLayoutAnimationController(
                animation, 0.3f, 0.3f);
        imageGrid.setLayoutAnimation(controller);
        imageGrid.setVerticalSpacing(4);
        imageGrid.setHorizontalSpacing(4);
        imageGrid.setFadingEdgeLength(0);
        imageGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        imageGrid.setGravity(Gravity.CENTER);
        imageGrid.setSelector(R.drawable.nothumb);
        // Only from API 14: overscroll glow off, and a low friction so flings travel farther than
        // the platform default.
        if (Build.VERSION.SDK_INT >= 14) {
            imageGrid.setOverScrollMode(View.OVER_SCROLL_NEVER);
            imageGrid.setFriction(0.0025f);
        }
        imageGrid.setOnItemClickListener(new ArtistImageClickListener(this));

        smallHeader = (TextView) findViewById(R.id.TextView_small_header);
        smallHeader.setTypeface(FontManager.boldFont);
        smallHeader.setText(getString(R.string.change_bck_image).toUpperCase());
        largeHeader = (TextView) findViewById(R.id.TextView_large_header);
        largeHeader.setTypeface(FontManager.lightFont);
        largeHeader.setText(artistName.toLowerCase());
        super.initTopBar();


        // From API 11, execute() would queue on the single serial executor; the thread pool lets
        // this load start without waiting behind other AsyncTasks.
        imageTask = new ArtistImagesLoader(this, (byte) 0);
        if (Build.VERSION.SDK_INT >= 11)
            imageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        else
            imageTask.execute(new Void[0]);

    }

    // Replaces the grid's adapter with a new one showing the given images.
    static void showImages(ArtistImageGallery gallery, Collection collection) {
        // The previous adapter is released, not just dropped; on the first call there is none to
        // release.
        if (gallery.imageAdapter != null) {
            gallery.imageAdapter.release();
            gallery.imageAdapter = null;
        }
        gallery.imageAdapter = new ArtistImageAdapter(gallery, collection);
        // This touches the grid, so it must run on the UI thread.
        gallery.imageGrid.setAdapter(gallery.imageAdapter);
    }

    public void onResume() {
        super.onResume();
        Intent intent = new Intent(this, PlaybackService.class);
        serviceConnection = new FmaAlbumServiceConnection(this);
        // startService comes first because bind flags of 0 do not create the service; the new
        // connection from this resume is the one onPause unbinds.
        startService(intent);
        bindService(intent, serviceConnection, 0);


        // One fullscreen flag is added and the opposite one cleared, so the window never holds
        // both; LinearLayout02 is shown only in fullscreen.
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

    @Override
    public void onPause() {
        super.onPause();

        try {
            // unbindService throws for a connection that is not bound; that exception is dropped.
            unbindService(serviceConnection);
        } catch (Exception ex) {
        }
        // Lets the loader shed memory while paused; a full release happens only in onDestroy.
        if (imageLoader != null)
            imageLoader.trimMemory();
    }

    @Override
    public void onDestroy() {
        if (imageTask != null)
            imageTask.cancel(true);
        imageTask = null;
        if (imageLoader != null)
            imageLoader.release();
        imageLoader = null;
        // The grid lets go of the adapter before the adapter is released.
        imageGrid.setAdapter(null);
        if (imageAdapter != null) {
            imageAdapter.release();
            imageAdapter = null;
        }
        if (images != null)
            images.clear();
        images = null;

        MusicLibraryUtils.releaseView(findViewById(R.id.LinearLayout_background));

        // The superclass teardown runs last, after this screen's resources are freed.
        super.onDestroy();

    }

}
