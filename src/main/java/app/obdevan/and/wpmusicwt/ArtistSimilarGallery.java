/*
 * Shows a two-column grid of artists similar to the one named by the "artist" intent extra.
 * onCreate sets up the headers, a ProgL bar inside the loading container, a FixedWidthImageLoader
 * sized to 150 dp tiles, and a staggered fade-in for the grid, then starts SimilarArtistsTask.
 * onSimilarArtistsLoaded ends the first load and hides the loading bar. A tile tap reads the
 * matching entry of names and opens either ArtistSelected or RemoteArtistSelected. onResume binds
 * playback, onPause unbinds and trims the loader, and onDestroy cancels the task and frees the
 * loader, grid and items.
 */
package app.obdevan.and.wpmusicwt;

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
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.obdevan.customview.PlayPauseButton;

import com.taltelio.android.wp7ui.widget.WPDigitalClock;

import java.util.Collection;

public class ArtistSimilarGallery extends MediaActivity {

	private TextView headerText;
	/**
	 * Indexed by grid position in the click handler, so every tapped position must be below 11 and
	 * hold a non-null entry; otherwise the handler throws.
	 */
	String[] names = new String[11];
	/**
	 * Stays true until onSimilarArtistsLoaded runs.
	 */
	boolean firstLoad = true;
	String artistName;
	FixedWidthImageLoader similarLoader;
	private TextView titleText;
	private SimilarArtistsTask similarTask;
	private Collection items;
	GallerySimilarArtistsAdapter adapter;
	private int tileWidth;
	FrameLayout loadingContainer;
	GridView similarGrid;
	private ProgL progressView;
	private StatusBarController statusBarHelper;
	private int textColor;

	public ArtistSimilarGallery() {
		this.textColor = ThemeColors.getThemeColor();
	}

	@Override
	protected void onStart() {
		super.onStart();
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

		setContentView(R.layout.artistssimilarbase);
		
		artistName = getIntent().getExtras().getString("artist");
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

		similarGrid = (GridView) findViewById(R.id.ListView01);
		similarGrid.setNumColumns(2);
		progressView = new ProgL(getApplicationContext())
				.setBarColor(ThemeColors.getThemeColor());
		loadingContainer = (FrameLayout) findViewById(R.id.loadingbar1);
		loadingContainer.addView(progressView);
		// Tile width in pixels, from 150 dp; for example, a density of 1.5 gives 225, and this
		// value is the fixed width given to the image loader.
		tileWidth = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 150, getResources()
						.getDisplayMetrics());
		similarLoader = new FixedWidthImageLoader(this, tileWidth);
		// The fade-in is cut to 200 ms. The controller's 0.3 column and row delays are fractions
		// of that duration, so each next tile starts about 60 ms after the one before it.
		Animation animation = AnimationUtils.loadAnimation(this,
				android.R.anim.fade_in);
		animation.setDuration(200);
		GridLayoutAnimationController controller = new GridLayoutAnimationController(
				animation, 0.3f, 0.3f);
		similarGrid.setLayoutAnimation(controller);
		similarGrid.setVerticalSpacing(4);
		similarGrid.setHorizontalSpacing(4);
		similarGrid.setFadingEdgeLength(0);
		// Columns stretch to fill the width, and the tiles are centered.
		similarGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		similarGrid.setGravity(Gravity.CENTER);
		similarGrid.setSelector(R.drawable.nothumb);
		if (Build.VERSION.SDK_INT >= 14) {
			similarGrid.setOverScrollMode(View.OVER_SCROLL_NEVER);
			similarGrid.setFriction(0.0025f);
		}
		similarGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Keeps only the text before the first newline and turns spaces into '+'; for
				// example, "Some Artist\nmore" becomes "Some+Artist".
				String underlinedTitle = names[position];
				if (underlinedTitle.contains("\n")) {
					String temp[] = underlinedTitle.split("\n");
					underlinedTitle = temp[0];
				}
				underlinedTitle = underlinedTitle.replace(" ", "+");
				Intent intent;
				// An entry containing "More Artists..." opens ArtistSelected; every other entry
				// opens RemoteArtistSelected.
				if (names[position].contains("More Artists...")) {
					intent = new Intent(getApplicationContext(),
							ArtistSelected.class);
					// Passes this page's own artist, not the tapped entry's text.
					intent.putExtra("artist", artistName);
				} else {
					intent = new Intent(getApplicationContext(),
							RemoteArtistSelected.class);
					intent.putExtra("artist", underlinedTitle);
				}
				startActivity(intent);
			}

		});
		headerText = (TextView) findViewById(R.id.TextView_small_header);
		headerText.setTypeface(FontManager.boldFont);
		headerText.setText(getString(R.string.similar).toUpperCase());
		titleText = (TextView) findViewById(R.id.TextView_large_header);
		titleText.setTypeface(FontManager.lightFont);
		titleText.setText(artistName.toLowerCase());
		// Called only after every top-bar field above has been assigned.
		super.initTopBar();
		similarTask = new SimilarArtistsTask(this);
		if (Build.VERSION.SDK_INT >= 11) {
			similarTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			similarTask.execute();
		}

	}

	// The lookup is over: the placeholder now reads "no similar artists found" and the bar goes.
	final void onSimilarArtistsLoaded() {
		// Clears firstLoad before hiding the loading container.
		firstLoad = false;
		loadingContainer.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();
		Intent intent = new Intent(this, PlaybackService.class);
		serviceConnection = new GalleryServiceConnection(this);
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

	@Override
	public void onPause() {
		super.onPause();
		// An unbind failure, such as a connection that was never bound, is ignored so the trim
		// below still runs.
		try {
			unbindService(serviceConnection);
		} catch (Exception ignored) {

		}
		if (similarLoader != null)
			similarLoader.trimMemory();
	}

	@Override
	public void onDestroy() {
		// The task is cancelled and the loader released before the grid loses its adapter. The
		// items are cleared, and the root background is released just before super.onDestroy.
		if (similarTask != null)
			similarTask.cancel(true);
		similarTask = null;
		if (similarLoader != null)
			similarLoader.release();
		similarLoader = null;
		similarGrid.setAdapter(null);
		if (items != null)
			items.clear();
		items = null;
		MusicLibraryUtils.releaseView(findViewById(R.id.LinearLayout_background));
		super.onDestroy();
	}
}
