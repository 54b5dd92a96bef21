/*
 * Activity that lists videos on three pivot pages (all, music, movies), each a ListView backed by
 * a VideoListAdapter. onCreate finds the views, sets up the top control bar fields held by
 * MediaActivity and styles the lists. Each onResume binds to PlaybackService, applies the
 * fullscreen preference and the current accent color, and rebuilds all three adapters. onPause
 * pauses thumbnail work and unbinds, and onDestroy closes and detaches the adapters before
 * releasing the view tree.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.obdevan.customview.PlayPauseButton;

import com.taltelio.android.wp7ui.widget.WPDigitalClock;
import com.taltelio.android.wp7ui.widget.WPPivotControl;

public class VideoBrowser extends MediaActivity {

	private WPPivotControl pivotControl;
	private ListView allList, musicList, moviesList;
	private StatusBarController fullscreenController;
	/**
	 * Read at construction; onResume compares it with the current theme color to tell when the
	 * volume text must be recolored.
	 */
	private int accentColor = ThemeColors.getThemeColor();
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// Created on the first start and reused on later ones.
		if(fullscreenController == null)
			fullscreenController = new StatusBarController(getApplicationContext());
		try {
			if(fullscreenController.isSupported()) {
				// The preference defaults to true. With it on, the status bar takes the dim black
				// color and the in-app clock is hidden; any exception in this block is swallowed
				// so onStart still completes.
				if(preferences.getBoolean("fullscreen_check", true)) {
					fullscreenController.applyColor(ThemeColors.dimBlack);
					((WPDigitalClock)findViewById(R.id.statusbar)).setVisibility(View.INVISIBLE);
				} else {
					fullscreenController.clear();
				}
			} else {
				((WPDigitalClock)findViewById(R.id.statusbar)).setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		setContentView(R.layout.video_pivot);
		pivotControl = (WPPivotControl) findViewById(R.id.mPivot);
		// Page indices 0, 1 and 2 follow the order of the all, music and movies lists found below.
		pivotControl.setPageTitle(0, this.getString(R.string.all)).setPageTitle(1, this.getString(R.string.music))
				.setPageTitle(2, this.getString(R.string.movies));
		topControlBar = ((LinearLayout) findViewById(R.id.topcontrolbar));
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
		TextView header = (TextView) findViewById(R.id.TextView_small_header);
		header.setTypeface(FontManager.boldFont);
		header.setText(this.getString(R.string.videos).toUpperCase());
		
		// Runs after the top-bar fields above are assigned, so it sees them set.
		super.initTopBar();

		allList = (ListView) findViewById(R.id.ListView_listview_v_all);
		allList.setDividerHeight(0);
		allList.setSelector(R.drawable.nothumb);
		musicList = (ListView) findViewById(R.id.ListView_listview_v_music);
		musicList.setDividerHeight(0);
		musicList.setSelector(R.drawable.nothumb);
		moviesList = (ListView) findViewById(R.id.ListView_listview_v_movies);
		moviesList.setDividerHeight(0);
		moviesList.setSelector(R.drawable.nothumb);
		// Over-scroll and friction are set only on API 14 and up; a friction below the platform
		// default lets flings travel farther.
		if (Build.VERSION.SDK_INT >= 14) {
			allList.setOverScrollMode(View.OVER_SCROLL_NEVER);
			allList.setFriction(0.0025f);
			musicList.setOverScrollMode(View.OVER_SCROLL_NEVER);
			musicList.setFriction(0.0025f);
			moviesList.setOverScrollMode(View.OVER_SCROLL_NEVER);
			moviesList.setFriction(0.0025f);
		}
	}

	/**
	 * On the first load getAdapter returns null, so the close call throws and is ignored; a later
	 * load closes the old adapter before a new one replaces it. A null key is used for the all
	 * list.
	 */
	private void loadList(ListView listView, String key) {
		try {
			((VideoListAdapter) listView.getAdapter()).close();
		} catch (Exception e) {
		}
		listView.setAdapter(new VideoListAdapter(this, key, listView));
	}

	private void closeAdapter(ListView listView) {
		try {
			((VideoListAdapter) listView.getAdapter()).close();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onNewIntent(Intent i) {
		// Only the stored intent changes here; the lists are rebuilt by the onResume that follows.
		this.setIntent(i);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The service is started before binding because a bind with flags 0 does not create it. A
		// fresh connection is made on each resume, and onPause unbinds it.
		Intent i = new Intent(this, PlaybackService.class);
		serviceConnection = new FmaAlbumServiceConnection(this);
		startService(i);
		bindService(i, serviceConnection, 0);
		// The preference defaults to true. Fullscreen shows LinearLayout02, sets FLAG_FULLSCREEN
		// and clears FLAG_FORCE_NOT_FULLSCREEN; otherwise the layout is removed and the two flags
		// swap.
		if (preferences.getBoolean("fullscreen_check", true)) {
			((LinearLayout) findViewById(R.id.LinearLayout02)).setVisibility(View.VISIBLE);
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		} else {
			((LinearLayout) findViewById(R.id.LinearLayout02)).setVisibility(View.GONE);
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		if(accentColor != ThemeColors.getThemeColor()) {
			accentColor = ThemeColors.getThemeColor();
			volumeText.setTextColor(accentColor);
		}
		// Music and movies take their folder keys from preferences, falling back to
		// "/Videos/music" and "/Videos/movies".
		loadList(allList, null);
		loadList(musicList, preferences.getString("editmusic0", "/Videos/music"));
		loadList(moviesList, preferences.getString("editmovies0", "/Videos/movies"));
	}

	@Override
	public void onPause() {
		super.onPause();
		// Any exception here, such as a list with no adapter, is swallowed so the unbind below
		// still runs.
		try {
			((VideoListAdapter) allList.getAdapter()).pauseThumbnails();
			((VideoListAdapter) musicList.getAdapter()).pauseThumbnails();
			((VideoListAdapter) moviesList.getAdapter()).pauseThumbnails();
		} catch (Exception e) {
		}
		try {
			// Unbinding a connection that is not bound throws IllegalArgumentException, which is
			// ignored.
			unbindService(serviceConnection);
		} catch (Exception e) {
		}
	}

	@Override
	public void onDestroy() {
		// Adapters are closed before being detached. A failing close does not skip the others,
		// and releaseView still runs.
		try {
			closeAdapter(allList);
			closeAdapter(musicList);
			closeAdapter(moviesList);
			allList.setAdapter(null);
			musicList.setAdapter(null);
			moviesList.setAdapter(null);
		} catch (Exception e) {
		}
		// Runs after the adapters are detached and before the superclass teardown.
		MusicLibraryUtils.releaseView(findViewById(R.id.RelativeLayout01));
		super.onDestroy();
	}
}
