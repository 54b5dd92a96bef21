/*
 * Hosts the library home screen: a five-page pivot titled artists, albums, songs, genres and
 * playlists, plus the shared top control bar. onCreate builds only the header, pivot titles and
 * top bar. The five list views and their adapters are created later by setupLists, which
 * onPlaybackConnected calls, and the initialized flag makes that happen once per activity
 * instance. Each resume starts and binds PlaybackService through a new MainServiceConnection and
 * reapplies the fullscreen, jump-tile and theme settings. Pause dismisses adapter dialogs and
 * unbinds; destroy detaches and releases each adapter that exists.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.obdevan.customview.PlayPauseButton;

import com.taltelio.android.wp7ui.widget.WPDigitalClock;
import com.taltelio.android.wp7ui.widget.WPPivotControl;

public class Main extends MediaActivity {

	private WPPivotControl pivot;
	ListView songList;
	ListView albumList;
	ListView artistList;
	ListView genreList;
	ListView playlistList;
	TrackListAdapter songAdapter;
	AlbumListAdapter albumAdapter;
	ArtistsAdapter artistAdapter;
	GenresAdapter genreAdapter;
	LibraryPlaylistsAdapter playlistAdapter;
	/**
	 * setupLists sets this flag on its first run, and later calls do nothing, so a reconnection
	 * never rebuilds the lists or replaces the adapters.
	 */
	Boolean initialized = false;
	private StatusBarHelper statusBarHelper;
	private int themeColor = ThemeColors.getThemeColor();

	@Override
	protected void onStart() {
		super.onStart();
		
		if (statusBarHelper == null)
			statusBarHelper = new StatusBarHelper(getApplicationContext());
		try {
			if (statusBarHelper.isAvailable()) {
				if (preferences.getBoolean("fullscreen_check", true)) {
					statusBarHelper.setColor(ThemeColors.dimBlack);
					((WPDigitalClock) this.findViewById(R.id.statusbar))
							.setVisibility(View.INVISIBLE);
				} else {
					statusBarHelper.clear();
				}
			} else {
				((WPDigitalClock) this.findViewById(R.id.statusbar))
						.setVisibility(View.VISIBLE);
			}

		} catch (Exception e) {
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// set contentview
		setContentView(R.layout.main_pivot);
		TextView tv = (TextView) this.findViewById(R.id.TextView_small_header);
		tv.setTypeface(FontManager.boldFont);
		tv.setText(this.getString(R.string.music).toUpperCase());

		// INIT THE PIVOT LAYOUT
		pivot = (WPPivotControl) this.findViewById(R.id.mPivot);
		// Page indexes 0 to 4 fix the tab order. setupLists finds the list views by id, not by
		// these indexes.
		pivot.setPageTitle(0, getString(R.string.artists)).setPageTitle(1, getString(R.string.albums))
				.setPageTitle(2, getString(R.string.songs))
				.setPageTitle(3, getString(R.string.genres))
				.setPageTitle(4, getString(R.string.playlists));

		topControlBar = (LinearLayout) this.findViewById(R.id.topcontrolbar);
		topControlBar.setVisibility(View.GONE);
		playPauseButton = (PlayPauseButton) this.findViewById(R.id.topbar_play);
		skipForwardButton = (ImageButton) this.findViewById(R.id.topbar_skipf);
		skipBackButton = (ImageButton) this.findViewById(R.id.topbar_skipb);
		// In this layout the progress view must be a TopTrackTitle, or the cast throws.
		trackProgressText = (TopTrackTitle) this.findViewById(R.id.topbar_trackprog);
		trackProgressText.setEllipsize(null);
		trackTitleText = (TextView) this.findViewById(R.id.topbar_tracktitle);
		trackTitleText.setTypeface(FontManager.lightFont);
		volumeText = (TextView) this.findViewById(R.id.topbar_volumetext);
		volumeText.setTypeface(FontManager.regularFont);
		volumeText.setTextColor(ThemeColors.getThemeColor());

		super.initTopBar();
	}

	/** Builds the lists once the service is bound, so their adapters get a non-null service. */
	final void onPlaybackConnected() {
		setupLists(this);
	}

	// Builds the library lists once, when first asked for.
	static void setupLists(Main main) {
		// The adapters receive main.playbackService as it is at this moment. Because the flag is
		// set before anything is built, only the first call's service reference is handed to them.
		if (!main.initialized) {
			main.initialized = true;

			main.songList = (ListView) main
					.findViewById(R.id.ListView_listviewsongs);
			main.getWindowManager().getDefaultDisplay();
			main.songAdapter = new TrackListAdapter(main,
					main.playbackService, main.songList, main.preferences);
			main.songList.setAdapter(main.songAdapter);
			main.songList.setDividerHeight(0);
			main.songList.setSelector(R.drawable.nothumb);

			main.artistList = (ListView) main
					.findViewById(R.id.ListView_listview);
			main.getWindowManager().getDefaultDisplay();
			main.artistAdapter = new ArtistsAdapter(main,
					main.playbackService, main.artistList, main.preferences);
			main.artistList.setAdapter(main.artistAdapter);
			main.artistList.setDividerHeight(0);
			main.artistList.setSelector(R.drawable.nothumb);

			main.albumList = (ListView) main
					.findViewById(R.id.ListView_listviewalbums);
			main.getWindowManager().getDefaultDisplay();
			// AlbumListAdapter takes the list view before the service, an argument order different
			// from the song and artist adapters.
			main.albumAdapter = new AlbumListAdapter(main, main.albumList,
					main.playbackService, main.preferences);
			main.albumList.setAdapter(main.albumAdapter);
			main.albumList.setDividerHeight(0);
			main.albumList.setSelector(R.drawable.nothumb);

			main.genreList = (ListView) main
					.findViewById(R.id.ListView_listviewgenres);
			// The genre and playlist adapters get only the activity and the service, with no list
			// view or preferences.
			main.genreAdapter = new GenresAdapter(main, main.playbackService);
			main.genreList.setAdapter(main.genreAdapter);
			main.genreList.setDividerHeight(0);
			main.genreList.setSelector(R.drawable.nothumb);

			main.playlistList = (ListView) main
					.findViewById(R.id.ListView_listviewplaylists);
			main.playlistAdapter = new LibraryPlaylistsAdapter(main,
					main.playbackService);
			main.playlistList.setAdapter(main.playlistAdapter);
			main.playlistList.setDividerHeight(0);
			main.playlistList.setSelector(R.drawable.nothumb);

			// Overscroll mode and setFriction are applied to all five lists only from API 14 up.
			// The lower-than-default friction makes flings travel further.
			if (Build.VERSION.SDK_INT >= 14) {
				main.songList.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
				main.songList.setFriction(0.0025f);
				main.artistList.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
				main.artistList.setFriction(0.0025f);
				main.albumList.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
				main.albumList.setFriction(0.0025f);
				main.genreList.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
				main.genreList.setFriction(0.0025f);
				main.playlistList.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
				main.playlistList.setFriction(0.0025f);
			}
		}
	}

	@Override
	protected void onNewIntent(Intent te) {
		// Stores the new intent so later getIntent calls return it instead of the one that first
		// created the activity.
		setIntent(te);
	}

	@Override
	public void onResume() {
		super.onResume();

		// The service is started before binding with flags 0, since that bind alone would not
		// create it. A new connection object is made on each resume and unbound in onPause.
		Intent it = new Intent(this.getApplicationContext(),
				PlaybackService.class);
		serviceConnection = new MainServiceConnection(this);
		startService(it);
		bindService(it, serviceConnection, 0);

		// With fullscreen on (the default), LinearLayout02 is shown and the fullscreen window flag
		// replaces the forced non-fullscreen one. With it off, the reverse happens.
		if (preferences.getBoolean("fullscreen_check", true)) {
			((LinearLayout) this.findViewById(R.id.LinearLayout02))
					.setVisibility(View.VISIBLE);
			getWindow().addFlags(
					android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow()
					.clearFlags(
							android.view.WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		} else {
			((LinearLayout) this.findViewById(R.id.LinearLayout02))
					.setVisibility(View.GONE);
			getWindow()
					.addFlags(
							android.view.WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow()
					.clearFlags(
							android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		// This is a static field, so the "showjumptile_check" preference (default true) applies
		// process-wide, and it is re-read on every resume.
		MusicLibraryUtils.enabled = preferences.getBoolean("showjumptile_check",
				true);
		// On a theme change only the artist, album and song adapters are redrawn; the genre and
		// playlist lists are not notified. The null checks cover a resume before setupLists has
		// run.
		if (themeColor != ThemeColors.getThemeColor()) {
			themeColor = ThemeColors.getThemeColor();
			if (artistAdapter != null)
				artistAdapter.notifyDataSetChanged();
			if (albumAdapter != null)
				albumAdapter.notifyDataSetChanged();
			if (songAdapter != null)
				songAdapter.notifyDataSetChanged();
			volumeText.setTextColor(themeColor);
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// The adapters close any open dialogs on pause. The null checks cover a pause before
		// setupLists has built the adapters.
		if (albumAdapter != null)
			albumAdapter.dismissDialogs();
		if (songAdapter != null)
			songAdapter.dismissDialog();
		if (artistAdapter != null)
			artistAdapter.dismissDialog();

		try {
			// Unbind errors, such as a connection that was never registered, are ignored.
			unbindService(serviceConnection);
		} catch (Exception e) {

		}

	}

	@Override
	public void onDestroy() {

		// Each list and adapter is null until setupLists runs, hence the checks. Lists are
		// detached before their adapters are released, and each reference is cleared afterwards.
		if (songList != null)
			songList.setAdapter(null);
		if (albumList != null)
			albumList.setAdapter(null);
		if (genreList != null)
			genreList.setAdapter(null);
		if (playlistList != null)
			playlistList.setAdapter(null);
		if (artistList != null)
			artistList.setAdapter(null);

		if (albumAdapter != null) {
			albumAdapter.release();
			albumAdapter = null;
		}
		if (artistAdapter != null) {
			artistAdapter.release();
			artistAdapter = null;
		}
		if (songAdapter != null) {
			songAdapter.release();
			songAdapter = null;
		}
		if (genreAdapter != null) {
			// The genre adapter is released with close() rather than release().
			genreAdapter.close();
			genreAdapter = null;
		}

		if (playlistAdapter != null) {
			playlistAdapter.release();
			playlistAdapter = null;
		}
		try {
			// Releasing the view with id backend is wrapped in a try, so an exception there still
			// lets super.onDestroy run.
			MusicLibraryUtils.releaseView(this.findViewById(R.id.backend));
		} catch (Exception g) {
		}
		super.onDestroy();

	}
}
