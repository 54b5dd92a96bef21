/*
 * Builds a screen whose headers show the word for folders and the genre name passed in the
 * launching intent, and reuses the playback top bar inherited from MediaActivity. onCreate binds
 * the views and registers a media-eject receiver. onResume starts and binds PlaybackService and
 * applies the fullscreen and accent settings. onPause unbinds, and onDestroy detaches the list and
 * releases the background view. A new service connection is made on every resume and dropped on
 * the next pause, so the binding lasts only while the screen is in the foreground.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.obdevan.customview.PlayPauseButton;

public class FolderSelected extends MediaActivity implements AdapterView.OnItemClickListener{
	private ListView folderList;
	private String path;
	private TextView smallHeader, largeHeader;
	/**
	 * Theme color in use when the volume text was last painted; onResume compares it with the
	 * current color so it repaints only after a theme change.
	 */
	private int accentColor;

	public FolderSelected(){
		super();
		accentColor = ThemeColors.getThemeColor();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_baseview);
		
		final Bundle args = getIntent().getExtras();
		// The launching intent must carry extras with "path" and "genre"; if it has no extras,
		// getExtras returns null and this line throws.
		path = args.getString("path");
		
		// These inherited top-bar fields are set here, before super.initTopBar() is called
		// further down.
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
		
		final IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_EJECT);
		// Media eject broadcasts carry a file: data URI, and a filter with no data scheme would
		// not match them, so the scheme and a wildcard authority are both added.
		filter.addDataScheme("file");
		filter.addDataAuthority("*", null);
		registerReceiver(mediaEjectReceiver, filter);
		
		smallHeader = (TextView)findViewById(R.id.TextView_small_header);
		smallHeader.setTypeface(FontManager.boldFont);
		smallHeader.setText(getString(R.string.folders).toUpperCase());
		
		largeHeader = (TextView)findViewById(R.id.TextView_large_header);
		largeHeader.setTypeface(FontManager.lightFont);
		largeHeader.setText(args.getString("genre").toLowerCase());
		
		super.initTopBar();
		
		folderList = (ListView)findViewById(R.id.ListView01);
		folderList.setSelector(R.drawable.nothumb);
		folderList.setFadingEdgeLength(0);
		folderList.setDividerHeight(0);
		
	}
	@Override
	public void onResume(){
		super.onResume();
		final Intent srv = new Intent(this, PlaybackService.class);
		serviceConnection = new FolderSelectedServiceConnection(this);
		startService(srv);
		// With flags of 0, bindService does not create the service, so the startService call just
		// above is what ensures there is one to connect to.
		bindService(srv, serviceConnection, 0);
		// The preference defaults to true: fullscreen shows the in-app bar LinearLayout02 and sets
		// FLAG_FULLSCREEN, otherwise it hides that bar and forces the system bar back; each branch
		// clears the opposite flag so the two never stay set together.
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
		// unbindService throws if this connection is not bound, so such failures are ignored.
		try{unbindService(serviceConnection);}catch(Exception e){}
		
		
	}
	
	@Override
	public void onDestroy(){
		folderList.setAdapter(null);
		MusicLibraryUtils.releaseView(findViewById(R.id.background));
		
		super.onDestroy();
	}
		

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}
}
