/*
 * Shows the favourite songs as a list, starts playback from a tapped row and offers a per-song
 * action menu on long press. onCreate opens DbHelper, sets up the headers and top bar, then calls
 * setupAdapter. setupAdapter creates a LovedSongsAdapter and attaches or removes the click
 * listeners according to editMode. Each resume starts and binds the playback service through a new
 * LovedSongsServiceConnection, and taps call playFavorites on playbackService. The adapter's
 * cursor is closed whenever the adapter is replaced and on destroy. getPlaylistId is a static
 * lookup of a MediaStore playlist id by name.
 */
package app.obdevan.and.wpmusicwt;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.obdevan.customview.PlayPauseButton;

import com.taltelio.android.wp7ui.widget.WPDigitalClock;

public class LovedSongs extends MediaActivity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private StatusBarHelper statusBarHelper;
	private TextView smallHeader;
	private TextView largeHeader;
	ListView songList;
	Cursor cursor;
	private LovedSongsAdapter adapter;
	String[] projection = { "_id", "title", "artist", "album" };
	/**
	 * setupAdapter reads this boxed flag to decide whether the list gets click listeners;
	 * onItemClick checks it too.
	 */
	Boolean editMode = Boolean.valueOf(false);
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
		setContentView(R.layout.activity_baseview);

		DbHelper.open(getApplicationContext());
		topControlBar = (LinearLayout) this.findViewById(R.id.topcontrolbar);
		topControlBar.setVisibility(View.GONE);
		playPauseButton = (PlayPauseButton) this.findViewById(R.id.topbar_play);
		skipForwardButton = (ImageButton) this.findViewById(R.id.topbar_skipf);
		skipBackButton = (ImageButton) this.findViewById(R.id.topbar_skipb);
		trackProgressText = (TextView) this.findViewById(R.id.topbar_trackprog);
		trackProgressText.setEllipsize(null);
		trackTitleText = (TextView) this.findViewById(R.id.topbar_tracktitle);
		trackTitleText.setTypeface(FontManager.lightFont);
		volumeText = (TextView) this.findViewById(R.id.topbar_volumetext);
		volumeText.setTypeface(FontManager.regularFont);
		volumeText.setTextColor(ThemeColors.getThemeColor());
		smallHeader = (TextView) this.findViewById(R.id.TextView_small_header);
		smallHeader.setTypeface(FontManager.boldFont);
		smallHeader.setText(getString(R.string.playlist).toUpperCase());
		largeHeader = (TextView) this.findViewById(R.id.TextView_large_header);
		largeHeader.setTypeface(FontManager.lightFont);
		largeHeader.setText(getString(R.string.favorite_songs).toLowerCase());
		super.initTopBar();

		this.songList = ((ListView) findViewById(R.id.ListView01));
		songList.setSelector(R.drawable.nothumb);
		songList.setFadingEdgeLength(0);
		songList.setDividerHeight(0);
		if (Build.VERSION.SDK_INT >= 14) {
			songList.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
			songList.setFriction(0.0025f);
		}
		setupAdapter();
	}

	/**
	 * Calling this again replaces the adapter. The old adapter's cursor is closed first so only
	 * one stays open, then a new adapter, given this activity twice, is installed on the list.
	 */
	final void setupAdapter() {
		if (adapter != null)
			adapter.closeCursor();
		adapter = new LovedSongsAdapter(this, this);
		songList.setAdapter(adapter);
		// In edit mode both listeners are removed, so rows neither play nor open the action menu.
		if (!editMode.booleanValue()) {
			songList.setOnItemClickListener(this);
			songList.setOnItemLongClickListener(this);
		} else {
			songList.setOnItemClickListener(null);
			songList.setOnItemLongClickListener(null);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The service is started before binding with flags 0, since that bind alone would not
		// create it. Each resume uses a new connection object, which onPause then unbinds.
		Intent e = new Intent(this, PlaybackService.class);
		serviceConnection = new LovedSongsServiceConnection(this);
		startService(e);
		bindService(e, serviceConnection, 0);

		if (preferences.getBoolean("fullscreen_check", true)) {
			((LinearLayout) this.findViewById(R.id.LinearLayout02))
					.setVisibility(View.VISIBLE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		} else {
			((LinearLayout) this.findViewById(R.id.LinearLayout02))
					.setVisibility(View.GONE);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// Only the volume text is recoloured after a theme change.
		if (themeColor != ThemeColors.getThemeColor()) {
			themeColor = ThemeColors.getThemeColor();
			volumeText.setTextColor(themeColor);
		}

	}

	@Override
	public void onPause() {
		super.onPause();

		try {
			// Unbind errors, such as a connection that was never registered, are ignored. Unlike
			// LocationSelector, this activity is not finished on pause.
			unbindService(serviceConnection);
		} catch (Exception e) {
		}
	}

	@Override
	public void onDestroy() {

		// The list is detached from the adapter before the adapter's cursor is closed and its
		// reference dropped.
		songList.setAdapter(null);
		if (adapter != null) {
			adapter.closeCursor();
			adapter = null;
		}
		adapter = null;
		MusicLibraryUtils.releaseView(findViewById(R.id.background));
		super.onDestroy();

	}

	@Override
	public void onItemClick(AdapterView parent, View view,
			int position, long id) {
		// A tap plays nothing while editMode is true, in addition to setupAdapter removing the
		// listener.
		if (!editMode) {
			try {
				// The player screen opens only when playFavorites reports success. The caught exceptions
				// are swallowed, which leaves the list unchanged.
				if (playbackService.playFavorites(position)) {
					startActivity(new Intent(this, PlayerActivity.class));
				}
			} catch (IllegalArgumentException ill) {
			} catch (IllegalStateException ill) {
			} catch (SecurityException se) {
			}
		}
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onItemLongClick(AdapterView parent,
			View view, int position, long id) {
		// The listener is bound to the long-pressed row. The chosen menu entry reaches it as an
		// index into theArray, from 0 (play next) to 5 (remove from favourites).
		LovedSongsActionListener al = new LovedSongsActionListener(this,
				position);
		Dialog dialog;
		AlertDialog.Builder builder;

		// The Builder constructor that takes a theme exists only from API 11, hence the version
		// branch and the NewApi suppression. Older devices get the default dialog style.
		if (Build.VERSION.SDK_INT < 11) {
			builder = new AlertDialog.Builder(this);
		} else {
			builder = new AlertDialog.Builder(this,
					android.R.style.Theme_Holo_Light_Panel);
		}

		builder.setCancelable(true);
		// The action listener receives the chosen entry's position in this array.
		String[] theArray = { this.getString(R.string.play_next),
				this.getString(R.string.add_to_now_playing),
				this.getString(R.string.web_search),
				this.getString(R.string.set_as_ringtone),
				this.getString(R.string.add_to_playlist),
				this.getString(R.string.remove_from_favorites) };
		builder.setItems(theArray, al);
		dialog = builder.create();
		dialog.show();

		return true;
	}

	// Looks up a playlist by name; returns -1 when it does not exist.
	static int getPlaylistId(String name, Context context) {
		// The name must match exactly. If several playlists share the name, the first row returned
		// is used.
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
				new String[] { "_id" }, "name=?", new String[] { name },
				"name");
		int id = -1;
		if (cursor != null) {
			// For an empty result, moveToFirst fails and isAfterLast is true, so id stays -1. A
			// null cursor also yields -1.
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				id = cursor.getInt(0);
			}
			cursor.close();
		}
		return id;
	}
}
