/*
 * Lists songs from a SongAdapter under a playlist header titled with the recently-added string,
 * and hands a tapped song to the playback service. onCreate sets up the layout, the inherited top
 * playback bar, the headers and the list. onResume starts and binds the playback service and
 * applies the fullscreen preference each time the screen returns; onPause unbinds it. A tap plays
 * from the adapter's cursor at that row and opens the player screen, and a long press opens an
 * options dialog handled by a SongOptionsListener. Two static helpers look up a playlist id by
 * name and build an HTML tag summary for a song.
 */
package app.obdevan.and.wpmusicwt;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.obdevan.customview.PlayPauseButton;

import com.taltelio.android.wp7ui.widget.WPDigitalClock;

import java.io.File;

import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

public class RecentlyAddedSongs extends MediaActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{
	/**
	 * Cached when the activity is constructed, so onResume recolours the volume text only when the
	 * theme colour has changed since.
	 */
	private int accentColor = ThemeColors.getThemeColor();
	private ListView songListView;
	private SongAdapter adapter;
	private TextView smallHeader, largeHeader;
	private StatusBarController fullscreenHelper;
	
	/**
	 * The controller is created once and reused on later starts. When the preference is on (it
	 * defaults to true), the status bar is shown in dim black and the clock in the layout is
	 * hidden. When the controller is unavailable, the clock is shown instead. Any exception, such
	 * as a missing clock view, is swallowed so the start continues.
	 */
	protected void onStart() {
		super.onStart();
		if(fullscreenHelper == null) {
			fullscreenHelper = new StatusBarController(getApplicationContext());
		}
		try{
			if(fullscreenHelper.isAvailable()) {
				if(preferences.getBoolean("fullscreen_check", true)) {
					fullscreenHelper.show(ThemeColors.dimBlack);
					((WPDigitalClock) findViewById(R.id.statusbar)).setVisibility(View.INVISIBLE);
				} else {
					fullscreenHelper.hide();
				}
			} else {
				((WPDigitalClock) findViewById(R.id.statusbar)).setVisibility(View.VISIBLE);
			}
		} catch(Exception e) {}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must run before every findViewById call below, which would otherwise return null.
		setContentView(R.layout.activity_baseview);
				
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
		smallHeader.setText(getString(R.string.playlist).toUpperCase());
		
		largeHeader = (TextView) findViewById(R.id.TextView_large_header);
		largeHeader.setTypeface(FontManager.lightFont);
		largeHeader.setText(getString(R.string.recently_added).toLowerCase());
		
		// Runs only after the inherited top-bar fields above have been assigned.
		super.initTopBar();
		
		
		songListView = (ListView) findViewById(R.id.ListView01);
		songListView.setSelector(R.drawable.nothumb);
		songListView.setFadingEdgeLength(0);
		songListView.setDividerHeight(0);
		// Friction 0.0025 is lower than the platform's default scroll friction, so flings travel
		// further before stopping.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
	        songListView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
	        songListView.setFriction(0.0025f);
	    }
		
		adapter = new SongAdapter(this);
		songListView.setAdapter(adapter);
		songListView.setOnItemClickListener(this);
		songListView.setOnItemLongClickListener(this);
		
		
	}
	@Override
	public void onResume() {
		super.onResume();
		// startService keeps the service running after the unbind in onPause. bindService uses
		// flags 0 (no auto-create), so it relies on that start call.
		Intent playBackService = new Intent(getApplicationContext(), PlaybackService.class);
		
		// A new connection is made on every resume, matching the unbind in each onPause.
		this.serviceConnection = new RecentlyAddedServiceConnection(this);
		
		startService(playBackService);
		bindService(playBackService, serviceConnection, 0);
		
		// Each branch sets one of the two opposing window flags and clears the other, so the
		// current preference always wins over the last one applied.
		if(preferences.getBoolean("fullscreen_check", true)) {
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
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Unbinding a connection that is not registered throws, so the error is ignored.
		try{unbindService(serviceConnection);}catch (Exception e) {
		}
	}
	
	@Override
	public void onDestroy() {
		// The list is detached before the adapter is released, so it cannot ask a released adapter
		// for rows.
		songListView.setAdapter(null);
		if(adapter != null)
			adapter.release();
		adapter = null;
		
		MusicLibraryUtils.releaseView(findViewById(R.id.background));
		
		super.onDestroy();
	}
	
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		try{
			// The cursor and row position pick the starting song. If anything throws, the player
			// screen is not opened.
			PlaylistUtils.playFrom(playbackService, adapter.getCursor(), position);
			Intent i = new Intent(this, PlayerActivity.class);
			startActivity(i);
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * Set on each long press before the dialog appears. It holds the pressed row view's id, not
	 * its list position.
	 */
	int selectedViewId;
	
	private DialogInterface.OnClickListener itemMenuListener = new SongOptionsListener(this);
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View v, int position,
			long id) {	
		selectedViewId = v.getId();
		
		AlertDialog.Builder builder;
		
		// AlertDialog.Builder only gained its theme-taking constructor in API 11, so older devices
		// get the default dialog style.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			builder = new AlertDialog.Builder(this);
		} else {
			builder = new AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Panel );
		}

		builder.setCancelable(true);
		// The array order fixes the index the listener receives, from 0 for play next to 7 for
		// info. Change the labels and the listener's handling together.
		builder.setItems(new String[]{
				getString(R.string.play_next),
				getString(R.string.add_to_now_playing),
				getString(R.string.web_search),
				getString(R.string.set_as_ringtone),
				getString(R.string.add_to_playlist_),
				getString(R.string.delete_),
				getString(R.string.edit),
				getString(R.string.info)
				}
        , itemMenuListener);
		builder.show();
		return true;
	}
	
	// Returns the id of the playlist with the given name, or -1 if there is none.
	static int getPlaylistId(String name, Context context) {
		// Exact name match in the external playlists table. If the name appears more than once,
		// the first row's id wins.
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
				new String[]{"_id"}, "name=?", new String[]{name}, "name");
		int id = -1;
		if(cursor != null) {
			// On an empty cursor isAfterLast is true, so id stays -1. A null cursor also gives -1.
			cursor.moveToFirst();
			if(!cursor.isAfterLast()) {
				id = cursor.getInt(0);
			}
			cursor.close();
		}
		return id;
	}
	
	// Builds an HTML summary of the tag fields and file details of a song.
	static String getTagInfo(RecentlyAddedSongs activity, Tag tag, String path) {
		String info;
		if(tag != null) {
			// Each field starts on a new line with its label in grey, followed by the tag's first
			// value for that key.
			String label = "<br /><font color=\"grey\">";
			String track = label + "TRACK #: " + "</font>" + tag.getFirst(FieldKey.TRACK);
			String title = label + "TITLE: " + "</font>" + tag.getFirst(FieldKey.TITLE);
			String artist = label + "ARTIST: " + "</font>" + tag.getFirst(FieldKey.ARTIST);
			String album = label + "ALBUM: " + "</font>" + tag.getFirst(FieldKey.ALBUM);
			String year = label + "YEAR: " + "</font>" + tag.getFirst(FieldKey.YEAR);
			String composer = label + "COMPOSER: " + "</font>" + tag.getFirst(FieldKey.COMPOSER);
			String comment = label + "COMMENT: " + "</font>" + tag.getFirst(FieldKey.COMMENT);
			String genre = label + "GENRE: " + "</font>" + tag.getFirst(FieldKey.GENRE);
			String producer = label + "PRODUCER: " + "</font>" + tag.getFirst(FieldKey.PRODUCER);
			
			File file = new File(path);
			// The folder is the path cut off before the last occurrence of the file name. For
			// example, "/music/a/song.mp3" gives "/music/a/".
			String folder = label + "PATH: " + "</font>" + path.substring(0, path.lastIndexOf(file.getName()));
			String fileName = label + "NAME: " + "</font>" + file.getName();
			// Formatted from File.length, which is 0 if the file does not exist.
			String size = Formatter.formatShortFileSize(activity.getApplicationContext(), file.length());
			
			info = track + title + artist + album + year + "<br />"
					+ composer + comment + genre + producer + "<br />"
					+ folder + fileName
					+ label + "SIZE: " + "</font>" + size;
		} else {
			// With no tag there is no HTML at all, only the localized error string.
			info = activity.getString(R.string.error_reading_tags);
		}
		return info;
	}
}
