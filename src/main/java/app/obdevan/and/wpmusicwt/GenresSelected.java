/*
 * Shows the members of one genre in a two-page pivot of albums and songs, with the shared playback
 * top bar. The genre id from the intent feeds a GenreMembersAdapter on the album list. Tapping a
 * row plays from that adapter's cursor and opens the player, and a long press opens a six-item
 * action menu handled by GenreItemMenuListener. The status bar is set up in onStart, the service
 * is started and bound in onResume and unbound in onPause, and the adapters are closed in
 * onDestroy. Two static helpers look up a playlist id by name and format a track's tags as HTML
 * for an info dialog.
 */
package app.obdevan.and.wpmusicwt;

import android.app.AlertDialog;
import android.content.Context;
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
import com.taltelio.android.wp7ui.widget.WPPivotControl;

import java.io.File;

import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

public class GenresSelected extends MediaActivity implements AdapterView.OnItemClickListener,
AdapterView.OnItemLongClickListener{
	private ListView albumList;
	/**
	 * Media store id of the genre, read from the "id" extra in onCreate.
	 */
	int genreId;
	AlbumsAdapter updater;
	
	ListView songList;
	private WPPivotControl pivot;
	private StatusBarController statusBarHelper;
	private int accentColor;
	private TextView smallHeader;
	private GenreMembersAdapter adapter;
	
	public GenresSelected(){
		super();
		accentColor = ThemeColors.getThemeColor();

	}
	
	@Override
	protected void onStart(){
		super.onStart();
		// The controller is created on the first start and reused on later restarts.
		if(this.statusBarHelper == null){
			statusBarHelper = new StatusBarController(this.getApplicationContext());
		}	
		try{
			// With fullscreen on (the default), a supported system status bar is tinted dimBlack
			// and the in-app clock is hidden; with it off, the bar is hidden. Where the bar is not
			// supported, the in-app clock stays visible. Any exception is ignored, so the screen
			// still opens.
			if(this.statusBarHelper.isSupported()){
				if(preferences.getBoolean("fullscreen_check", true)){
					statusBarHelper.show(ThemeColors.dimBlack);
					((WPDigitalClock) this.findViewById(R.id.statusbar)).setVisibility(View.INVISIBLE);	
				}else{
					statusBarHelper.hide();
				}
			}else{
				((WPDigitalClock) this.findViewById(R.id.statusbar)).setVisibility(View.VISIBLE);
			}
		}catch(Exception e){
		}		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.album_pivot);
		
		final Bundle args = getIntent().getExtras();
		topControlBar = (LinearLayout)findViewById(R.id.topcontrolbar);
		topControlBar.setVisibility(View.GONE);
		playPauseButton = (PlayPauseButton)findViewById(R.id.topbar_play);
		skipForwardButton = (ImageButton)findViewById(R.id.topbar_skipf);
		skipBackButton = (ImageButton)findViewById(R.id.topbar_skipb);
		trackProgressText = (TextView)findViewById(R.id.topbar_trackprog);
		trackProgressText.setEllipsize(null);
		trackTitleText = (TextView)findViewById(R.id.topbar_tracktitle);
		trackTitleText.setTypeface(FontManager.lightFont);
		volumeText = (TextView)findViewById(R.id.topbar_volumetext);
		volumeText.setTypeface(FontManager.regularFont);
		volumeText.setTextColor(ThemeColors.getThemeColor());
		
		albumList = (ListView)findViewById(R.id.lay2);
		albumList.setSelector(R.drawable.nothumb);
		albumList.setFadingEdgeLength(0);
		albumList.setDividerHeight(0);
		songList = (ListView)findViewById(R.id.lay1);
		songList.setSelector(R.drawable.nothumb);
		songList.setFadingEdgeLength(0);
		songList.setDividerHeight(0);
		// Only applied on API 14 and up; a friction below the default makes a fling travel further
		// before it stops.
		if(Build.VERSION.SDK_INT >= 14){
			albumList.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
			albumList.setFriction(0.0025f);
			songList.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
			songList.setFriction(0.0025f);
		}
		
		pivot = (WPPivotControl) findViewById(R.id.mPivot);

		// Page 0 is the albums page and page 1 the songs page; the genre adapter is attached to
		// the album list below.
		pivot.setPageTitle(0, this.getString(R.string.albums))
			.setPageTitle(1, this.getString(R.string.songs));
		

		((ProgL)findViewById(R.id.loadingbar)).hide();
		
		
		smallHeader = (TextView)findViewById(R.id.TextView_small_header);
		smallHeader.setTypeface(FontManager.boldFont);
		smallHeader.setText(args.getString("genre").toUpperCase());
		genreId = args.getInt("id");
		adapter = new GenreMembersAdapter(this, genreId);
		
		// The top-bar fields are assigned above, before initTopBar runs.
		super.initTopBar();
		albumList.setAdapter(adapter);

		albumList.setOnItemClickListener(this);
		albumList.setOnItemLongClickListener(this);
		
		
	}
	@Override
	public void onResume(){
		super.onResume();
		final Intent srv = new Intent(this, PlaybackService.class);
		serviceConnection = new GenresServiceConnection(this);
		startService(srv);
		bindService(srv, serviceConnection, 0);
		if(preferences.getBoolean("fullscreen_check", true)){
			((LinearLayout)findViewById(R.id.LinearLayout02)).setVisibility(View.VISIBLE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}else{
			((LinearLayout)findViewById(R.id.LinearLayout02)).setVisibility(View.GONE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		if(accentColor != ThemeColors.getThemeColor()){
			accentColor = ThemeColors.getThemeColor();
			volumeText.setTextColor(accentColor);

		}
	}
	@Override
	public void onPause(){
		super.onPause();
		try{unbindService(serviceConnection);}catch(Exception e){}
		// updater is only paused here and is released later in onDestroy.
		if(updater != null){updater.pause();}
		
	}
	@Override
	public void onDestroy(){
		if(adapter != null){
			// The adapter is closed once and then cleared; the null checks let this block run
			// safely even when a field was never set.
			adapter.close();
			adapter = null;
		}
		if(updater != null){
			updater.release();
			updater = null;
		}
		albumList.setAdapter(null);
		songList.setAdapter(null);
		MusicLibraryUtils.releaseView(findViewById(R.id.background));
		super.onDestroy();
	}
		
	@Override
	public void onItemClick(AdapterView<?> l, View v, int pos, long id) {
		try{
			
					// pos is used directly as a row of the adapter's cursor, so list positions and
					// cursor rows must line up. Playback starts from that row and then the player
					// screen opens. Any exception is swallowed, so a failed tap has no visible
					// effect.
					PlaylistUtils.playFrom(playbackService, this.adapter.getCursor(), pos);
					startActivity(new Intent(getApplicationContext(), PlayerActivity.class));
					return;
				
			
		}catch(Exception e){}
		
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> a1, View a2, int pos, long id) {
		
		AlertDialog.Builder builder;
		// The Holo panel theme exists only from API 11 on, so older devices use the default dialog
		// theme.
		if(Build.VERSION.SDK_INT < 11){
			builder = new AlertDialog.Builder(GenresSelected.this);
		}else{
			builder = new AlertDialog.Builder(GenresSelected.this, android.R.style.Theme_Holo_Light_Panel);
		}
		
		  builder.setCancelable(true);
		 
		  // The listener is told which item was picked by its index in this array, so reordering
		  // the labels changes which action each index triggers. The long-pressed row view is
		  // passed along to that listener.
		  builder.setItems(new String[] {getString(R.string.play_next), getString(R.string.add_to_now_playing), 
				  getString(R.string.web_search), getString(R.string.set_as_ringtone), 
				  getString(R.string.add_to_playlist_), getString(R.string.info)}, new GenreItemMenuListener(this, a2));
		  builder.show();
		
		// Returning true consumes the long press, so no normal click follows it.
		return true;
	}
	
	// Looks up a playlist's id by its name; -1 if there is none.
	static int getPlaylistId(String name, Context context){
		// The name is matched exactly through a bound argument. If several playlists share the
		// name, the first row returned wins.
		Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
				new String[]{"_id"}, "name=?", new String[]{name}, "name");
		int id = -1;
		if(cursor != null){
			// On an empty result moveToFirst fails and isAfterLast is true, so -1 is kept; a null
			// cursor also gives -1.
			cursor.moveToFirst();
			if(!cursor.isAfterLast()){
				id = cursor.getInt(0);
			}
			cursor.close();
		}
		return id;
	}
	
	// Builds the HTML text of the tag info dialog.
	static String buildTagInfo(GenresSelected activity, Tag tag, String path){
		String info;
		// Each field is a grey label followed by the first value of that tag field, and the extra
		// <br /> tags split the fields into three groups.
		if(tag != null){
			final String label = "<br /><font color=\"grey\">";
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
			// Cuts the file name off the end of the path and keeps the folder with its trailing
			// separator, e.g. "/sdcard/Music/a.mp3" gives "/sdcard/Music/".
			String folder = label + "PATH: " + "</font>" + path.substring(0, path.lastIndexOf(file.getName()));
			String fileName = label + "NAME: " + "</font>" + file.getName();
			// formatShortFileSize turns the byte length into a short form such as "3.2 MB";
			// File.length returns 0 when the file does not exist.
			String size = Formatter.formatShortFileSize(activity.getApplicationContext(), file.length());
			info = track + title + artist + album + year + "<br />" + composer + comment + genre + producer
					+ "<br />" + folder + fileName
					+ label + "SIZE: " + "</font>" + size;
		}else{
			// A null tag gives a plain error string in place of the HTML.
			info = activity.getString(R.string.error_reading_tags);
		}
		return info;
	}
	
}
