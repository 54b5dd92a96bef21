/*
 * Shows the tracks of one FMA album in a pivot page titled "tracks". onCreate reads the
 * "album_id", "album_title", "artist_name" and "albumimg" extras and puts a TrackAdapter on the
 * album list. It then runs AlbumTrackLoader for page 1 and attaches FmaAlbumScrollListener. Both
 * get this activity, along with the package-visible paging fields such as pageNumber, loading and
 * hasMore. OtherDataTask runs too when the "otherdata_check" preference is on. PlaybackService is
 * started and bound on each resume and unbound on pause.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.umass.lastfm.Caller;
import app.obdevan.customview.PlayPauseButton;

import com.taltelio.android.wp7ui.widget.WPPivotControl;

/**
 * This class retrieves and displays the tracks within an album selected from
 * the available albums on FMA.
 */
public class FMA_AlbumSelected extends MediaActivity {

	RelativeLayout background;

	TrackAdapter trackAdapter;
	FrameLayout loadingFrame;

	private WPPivotControl pivotControl;

	private ListView albumList;
	private ListView trackList;

	String albumId;
	private String albumTitle;
	String artistName;
	private String albumImage;
	private FixedWidthImageLoader panelSizer;
	private TextView smallHeader;

	private final int pageSize = 30;
	FmaClient itemBuffer = new FmaClient();
	boolean loading = false;
	int preloadCount = 5;
	/**
	 * pageNumber starts at 1 and is the page passed to the first AlbumTrackLoader in onCreate.
	 */
	int pageNumber = 1;
	int trackPageNumber = 1;

	int scrollPosition = 0;
	boolean hasMore = true;

	private int textColor = ThemeColors.getThemeColor();

	public void onCreate(Bundle bun) {
		super.onCreate(bun);

		setContentView(R.layout.scrollpane_curator_selected);

		Bundle bundle = getIntent().getExtras();

		// album_title must be present, because onCreate uppercases it for the header.
		albumId = bundle.getString("album_id");
		albumTitle = bundle.getString("album_title");
		artistName = bundle.getString("artist_name");
		albumImage = bundle.getString("albumimg");

		background = (RelativeLayout) findViewById(R.id.background);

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

		albumList = (ListView) findViewById(R.id.ListView_listviewalbums);

		albumList.setFadingEdgeLength(0);
		albumList.setDividerHeight(0);
		albumList.setSelector(R.drawable.nothumb);

		trackList = (ListView) findViewById(R.id.ListView_listviewtracks);

		trackList.setSelector(R.drawable.nothumb);

		// Overscroll and friction are set on both lists only on API 14 and up.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			albumList.setOverScrollMode(View.OVER_SCROLL_NEVER);
			albumList.setFriction(0.0025f);

			trackList.setOverScrollMode(View.OVER_SCROLL_NEVER);
			trackList.setFriction(0.0025f);

		}

		// 180 dp converted to pixels is the fixed width of the panel image loader.
		int leftWidth = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 180, getResources()
						.getDisplayMetrics());

		panelSizer = new FixedWidthImageLoader(this, leftWidth);

		// Passes null as the cache of the shared last.fm Caller before OtherDataTask can run.
		Caller.getInstance().setCache(null);

		// The preference defaults to true, so OtherDataTask runs unless the user turned it off.
		boolean other = preferences.getBoolean("otherdata_check", true);

		if (other) {
			new OtherDataTask(this).execute();

		}

		smallHeader = (TextView) findViewById(R.id.TextView_small_header);

		smallHeader.setTypeface(FontManager.boldFont);
		smallHeader.setText(albumTitle.toUpperCase());

		loadingFrame = (FrameLayout) findViewById(R.id.loadingbar);
		// setBarColor's return value is what is added, so the themed bar is created and inserted
		// in one expression.
		loadingFrame.addView(new ProgL(getApplicationContext())
				.setBarColor(ThemeColors.getThemeColor()));

		pivotControl = (WPPivotControl) findViewById(R.id.mPivot);

		pivotControl.setPageTitle(0, getString(R.string.tracks)).setPageTitle(1, "");
		pivotControl.refresh();

		// The adapter is attached before the loader starts, so loaded pages have a list to fill.
		trackAdapter = new TrackAdapter(FMA_AlbumSelected.this);

		albumList.setAdapter(trackAdapter);

		new AlbumTrackLoader(this).execute(pageNumber);
		albumList.setOnScrollListener(new FmaAlbumScrollListener(this));
		initTopBar();

	}

	public void onResume() {
		super.onResume();

		// it will be intelligent enough not to start duplicate
		Intent playIntent = new Intent(this, PlaybackService.class);
		serviceConnection = new FmaAlbumServiceConnection(FMA_AlbumSelected.this);

		// keeps the service alive even when activity is stopped
		startService(playIntent);

		// to connect the activity to the service
		bindService(playIntent, serviceConnection, 0);

		// Fullscreen (default true) shows LinearLayout02 and sets FLAG_FULLSCREEN. Otherwise the
		// flags are swapped and LinearLayout02 is removed.
		if (preferences.getBoolean("fullscreen_check", true)) {

			((LinearLayout) findViewById(R.id.LinearLayout02))
					.setVisibility(View.VISIBLE);

			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		} else {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			((LinearLayout) findViewById(R.id.LinearLayout02))
					.setVisibility(View.GONE);

		}

		// Recolors the volume text only when the theme changed while paused.
		if (textColor != ThemeColors.getThemeColor()) {
			textColor = ThemeColors.getThemeColor();
			volumeText.setTextColor(textColor);
		}

	}

	@Override
	public void onPause() {
		super.onPause();

		// panelSizer is set to null in onDestroy, hence the check.
		if (panelSizer != null)
			panelSizer.trimMemory();

		try {

			// Unbinding an unbound connection throws; that is ignored.
			unbindService(serviceConnection);
		} catch (Exception e) {

		}

	}

	/**
	 * Perform any final cleanup before an activity is destroyed. This can
	 * happen either because the activity is finishing (someone called finish()
	 * on it), or because the system is temporarily destroying this instance of
	 * the activity to save space. You can distinguish between these two
	 * scenarios with the isFinishing() method.
	 * 
	 */
	public void onDestroy() {

		// The adapter is detached from the list before it is reset and dropped.
		albumList.setAdapter(null);

		if (trackAdapter != null)
			trackAdapter.reset();
		trackAdapter = null;

		// The loader is released once and then set to null, so a later onPause skips it.
		if (panelSizer != null) {

			panelSizer.release();
			panelSizer = null;
		}

		MusicLibraryUtils.releaseView(background);

		super.onDestroy();
	}

}
