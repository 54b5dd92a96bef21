/*
 * Lists every album in MediaStore, ordered by ALBUM_KEY, as the starting point for editing album
 * art. onCreate queries album name, id and artist into albumCursor, sets up an AlbumArtLoader with
 * no placeholder and small corners for 120 dp thumbnails, and gives the list an AlbumArtAdapter
 * built on this activity plus an AlbumItemClickListener for taps. onResume binds PlaybackService,
 * applies the fullscreen preference and, from the second resume on, refreshes the rows. onPause
 * unbinds and trims the loader's memory; onDestroy detaches the adapter and releases the cursor,
 * dialog and loader.
 */
package app.obdevan.and.wpmusicwt;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore.Audio;
import android.provider.MediaStore.Audio.Media;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.obdevan.customview.PlayPauseButton;

import com.taltelio.android.wp7ui.widget.WPDigitalClock;

/*
 * @description AlbumArtEditorList provides a list of album for album art editing.
 */

public class AlbumArtEditorList extends MediaActivity {
	ListView albumList;
	private AlbumArtAdapter listAdapter;
	AlbumArtLoader artLoader;
	/**
	 * 120 dp in pixels, e.g. 240 at density 2.0.
	 */
	int thumbSize;
	Cursor albumCursor;
	/**
	 * Dismissed in onDestroy if it was ever assigned.
	 */
	Dialog dialog;

	View.OnClickListener clickListener;
	private TextView smallHeader;
	private TextView largeHeader;
	/**
	 * True until the first onResume finishes, so the freshly bound list is not refreshed
	 * needlessly.
	 */
	private boolean firstResume = true;
	private StatusBarController statusBar;
	private int accentColor = ThemeColors.getThemeColor();

	@Override
	protected void onStart() {
		super.onStart();
		if (statusBar == null)
			statusBar = new StatusBarController(getApplicationContext());
		try {
			if (statusBar.isSupported()) {
				if (preferences.getBoolean("fullscreen_check", true)) {

					statusBar.hide(ThemeColors.dimBlack);

					((WPDigitalClock) findViewById(R.id.statusbar))
							.setVisibility(View.INVISIBLE);

				} else {
					statusBar.restore();
				}
			} else {
				((WPDigitalClock) findViewById(R.id.statusbar))
						.setVisibility(View.VISIBLE);
			}
		} catch (Exception x) {

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baseview);

		artLoader = new AlbumArtLoader(this, false);
		artLoader.clearPlaceholder();
		artLoader.useSmallCorners();
		thumbSize = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 120, getResources()
						.getDisplayMetrics());
		// No selection, so every album is returned; query may return null, which onDestroy's null
		// check allows for.
		albumCursor = getContentResolver().query(
				Audio.Albums.EXTERNAL_CONTENT_URI,
				new String[] { Audio.AlbumColumns.ALBUM, Media._ID,
						Audio.AlbumColumns.ARTIST }, null, null,
				Audio.AlbumColumns.ALBUM_KEY);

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

		smallHeader = (TextView) findViewById(R.id.TextView_small_header);
		smallHeader.setTypeface(FontManager.boldFont);
		smallHeader.setText(getString(R.string._edit_album_art).toUpperCase());
		largeHeader = (TextView) findViewById(R.id.TextView_large_header);
		largeHeader.setTypeface(FontManager.lightFont);

		largeHeader.setText(getString(R.string.albums).toLowerCase());

		super.initTopBar();

		albumList = (ListView) findViewById(R.id.ListView01);
		albumList.setSelector(R.drawable.nothumb);
		albumList.setFadingEdgeLength(0);
		albumList.setDividerHeight(0);
		// Overscroll glow off and lower fling friction only on API level 14 and above.
		if (Build.VERSION.SDK_INT >= 14) {
			albumList.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
			albumList.setFriction(.0025f);
		}

		listAdapter = new AlbumArtAdapter(this);

		albumList.setAdapter(listAdapter);
		albumList.setOnItemClickListener(new AlbumItemClickListener(this));

		clickListener = new AlbumArtListJumpViewClickListener(this);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Same order as the other screens: the service is started first because bind flags 0 do
		// not create it.
		Intent playbackService = new Intent(this, PlaybackService.class);
		this.serviceConnection = new AlbumArtListServiceConnection(this);
		startService(playbackService);
		bindService(playbackService, this.serviceConnection, 0);
		// Default true: show LinearLayout02 and go fullscreen; otherwise hide it and force the
		// status bar to stay.
		if (preferences.getBoolean("fullscreen_check", true)) {

			((LinearLayout) findViewById(R.id.LinearLayout02))
					.setVisibility(View.VISIBLE);
			getWindow().addFlags(
					android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow()
					.clearFlags(
							android.view.WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		} else {

			((LinearLayout) findViewById(R.id.LinearLayout02))
					.setVisibility(View.GONE);
			getWindow().addFlags(
					android.view.WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow()
					.clearFlags(
							android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		if (accentColor != ThemeColors.getThemeColor()) {
			accentColor = ThemeColors.getThemeColor();
			volumeText.setTextColor(accentColor);
		}

		if (listAdapter != null) {
			// From the second resume on, visible rows are re-bound so they show whatever the
			// adapter now reports.
			if (!firstResume)
				listAdapter.notifyDataSetChanged();
		}

		firstResume = false;

	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			// Exceptions from unbinding, such as a connection that never registered, are ignored.
			unbindService(this.serviceConnection);
		} catch (Exception e) {
		}
		if (artLoader != null) {
			// Asks the loader to trim its memory while the screen is paused.
			artLoader.trimMemory();
		}
	}

	@Override
	public void onDestroy() {
		// The adapter is detached first, then the cursor is closed and nulled.
		albumList.setAdapter(null);
		if (albumCursor != null)
			albumCursor.close();
		albumCursor = null;
		// Dismissed so the dialog does not outlive the activity's window.
		if (dialog != null)
			dialog.dismiss();
		if(artLoader != null)
			artLoader.release();
		artLoader = null;
		MusicLibraryUtils.releaseView(findViewById(R.id.background));
		super.onDestroy();

	}

}
