/*
 * Shows FMA artists in a two-column grid through a CuratorAdapter. The adapter reads
 * "artist_name", "artist_id" and "artist_image_file" and is set up with FMA_ArtistSelected.
 * onCreate runs ArtistListLoader for page 1 and attaches ArtistScrollListener, which gets this
 * activity and its package-visible paging fields. Each resume starts and binds PlaybackService;
 * each pause unbinds it, stops the adapter's loading and cancels sleepTimer. onDestroy releases
 * the adapter.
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

public class FMA_ArtistList extends MediaActivity {

	private GridView gridView;

	CuratorAdapter gridAdapter;
	FrameLayout loadingFrame;

	private final int pageSize = 30;
	FmaClient itemBuffer = new FmaClient();
	boolean loading = false;

	boolean loadingMore = false;
	boolean finished = false;
	int preloadCount = 5;
	int pageNumber = 1;
	int lastPage = 1;
	int scrollPosition = 0;
	boolean hasMore = true;
	private int textColor = ThemeColors.getThemeColor();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.artistgallerybase);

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
		// Overscroll and friction are set only on API 14 and up.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
			gridView.setFriction(0.0025f);

		}

		loadingFrame = (FrameLayout) findViewById(R.id.loadingbar);
		// Unlike the album screen, this bar keeps its default color.
		loadingFrame.addView(new ProgL(getApplicationContext()));

		initTopBar();

		gridAdapter = new CuratorAdapter(this, gridView);
		// The three JSON keys are for name, id and image, and FMA_ArtistSelected is the class
		// handed to the adapter along with them.
		gridAdapter.setKeys("artist_name", "artist_id", "artist_image_file", FMA_ArtistSelected.class);
		gridView.setAdapter(gridAdapter);

		gridView.setSelector(R.drawable.nothumb);

		// Two stretched columns with 4 px gaps between rows and columns.
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		gridView.setGravity(Gravity.CENTER);
		gridView.setVerticalSpacing(4);
		gridView.setHorizontalSpacing(4);
		gridView.setNumColumns(2);

		// The scroll listener is attached before the first page is requested.
		gridView.setOnScrollListener(new ArtistScrollListener(FMA_ArtistList.this));

		new ArtistListLoader(this).execute(pageNumber);

	}

	public void onResume() {
		super.onResume();
		// it will be intelligent enough not to start duplicate
		Intent playIntent = new Intent(this, PlaybackService.class);
		// Uses the same connection type as FMA_AlbumSelected, built on this activity.
		serviceConnection = new FmaAlbumServiceConnection(this);

		// keeps the service alive even when activity is stopped
		startService(playIntent);

		// to connect the activity to the service
		bindService(playIntent, serviceConnection, 0);

		/*
		 * Check in shared preference if fullscreen Mode is enabled, then set
		 * Flags accordingly
		 */
		if (preferences.getBoolean("fullscreen_check", true)) {

			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		} else {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

		}

		// Recolors the volume text only when the theme changed since the last check.
		if (textColor != ThemeColors.getThemeColor()) {
			textColor = ThemeColors.getThemeColor();
			volumeText.setTextColor(textColor);
		}

	}

	public void onPause() {
		super.onPause();

		// Unbinding a connection that is not bound throws; that is ignored.
		try {
			unbindService(serviceConnection);
		} catch (Exception e) {

		}

		// Image loading in the adapter stops while the screen is paused.
		if (gridAdapter != null)
			gridAdapter.stopLoading();

		// The sleep timer is canceled on every pause.
		sleepTimer.cancel();

	}

	public void onDestroy() {

		// The adapter is released before it is detached from the grid and dropped.
		if (gridAdapter != null)
			gridAdapter.release();
		gridView.setAdapter(null);
		gridAdapter = null;

		MusicLibraryUtils.releaseView(findViewById(R.id.ghjt));
		super.onDestroy();
	}

}
