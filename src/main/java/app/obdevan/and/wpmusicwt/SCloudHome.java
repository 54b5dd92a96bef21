/*
 * Builds a two-page pivot headed "SOUND CLOUD", holding a tracks list and a groups list. Each list
 * gets an adapter, a scroll listener and a first load task at offset 0, plus click handlers; all
 * of these helpers receive this activity, and the package-private paging and loading fields sit
 * where they can reach them. getTrackDetail turns one track's JSON object into a multi-line text
 * summary. Resume binds the playback service through a connection made fresh each time and applies
 * fullscreen and theme settings, pause unbinds it, and destroy detaches the adapters and releases
 * the background view.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.obdevan.customview.PlayPauseButton;

import com.taltelio.android.wp7ui.widget.WPPivotControl;

import org.json.JSONException;
import org.json.JSONObject;

public class SCloudHome extends MediaActivity {
	
	FrameLayout loadingBar;
	private WPPivotControl pivotControl;
	private TextView smallHeader;
	WebImageLoader imageLoader;
	SCloudTrackAdapter tracksAdapter;
	JsonListAdapter groupsAdapter;
	
	int trackPage = 0;
	private final int pageSize = 30;
	Pager pager = new Pager();
	boolean loadingTracks = false, loadingGroups = false;
	private ListView tracksList, groupsList;
	int groupPageSize = 10;
	/**
	 * Both offsets begin at 0, and that value is passed to the first tracks and groups load tasks.
	 */
	int trackOffset = 0, trackPageStep = 1, trackPageStart = 0;
	boolean hasMoreTracks = true;
	int groupOffset = 0, groupPageStep = 1, groupPageStart = 0;
	boolean hasMoreGroups = true;
	
	private int themeColor = ThemeColors.getThemeColor();

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.scloud_base_pivot);
		
        
		loadingBar = (FrameLayout)findViewById(R.id.loadingbar);
		loadingBar.addView(new ProgL(getApplicationContext()).setBarColor(ThemeColors.getThemeColor()));
		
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
		
		tracksList = (ListView) findViewById(R.id.ListView_tracks);
		tracksList.setFadingEdgeLength(0);
		groupsList = (ListView) findViewById(R.id.ListView_groups);
		groupsList.setFadingEdgeLength(0);
		
		if (android.os.Build.VERSION.SDK_INT >= 14) 
		{
			tracksList.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
			tracksList.setFriction(0.0025f);
			
			groupsList.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
			groupsList.setFriction(0.0025f);
			
		}
		
		smallHeader = (TextView) findViewById(R.id.TextView_small_header);
		smallHeader.setTypeface(FontManager.boldFont);
		smallHeader.setText("SOUND CLOUD");

		pivotControl = (WPPivotControl) findViewById(R.id.mPivot);
		pivotControl.setPageTitle(0, R.string.tracks)
		.setPageTitle(1, R.string.groups);
		
		// Called only after the inherited top bar fields are assigned above.
		initTopBar();
		
		imageLoader = new WebImageLoader(getApplicationContext());
		
		tracksAdapter = new SCloudTrackAdapter(SCloudHome.this);
		

		tracksList.setAdapter(tracksAdapter);
		
		tracksList.setDividerHeight(0);
		tracksList.setSelector(R.drawable.nothumb);
		tracksList.setOnScrollListener(new LoadMoreScrollListener(SCloudHome.this));
		
		// The adapter is attached before the first page of tracks is requested.
		new TracksLoadTask(SCloudHome.this).execute(trackOffset);
		
		// Tracks react to both a tap and a long press; groups, below, react only to a tap.
		tracksList.setOnItemClickListener(new SCloudTrackClickListener(SCloudHome.this));
		tracksList.setOnItemLongClickListener(new SCloudTrackLongClickListener(SCloudHome.this));

		
		groupsAdapter = new JsonListAdapter(SCloudHome.this);

		
		groupsList.setAdapter(groupsAdapter);
		groupsList.setSelector(R.drawable.nothumb);
		groupsList.setDividerHeight(0);
		groupsList.setOnScrollListener(new PagedScrollListener(SCloudHome.this));
		
		// Starts the first groups load from offset 0.
		new GroupsLoadTask(SCloudHome.this).execute(groupOffset);
		
		groupsList.setOnItemClickListener(new GroupClickListener(SCloudHome.this));
		
	}

	// Builds a readable summary of a track, with the description cut to 50 characters
	static String getTrackDetail(JSONObject track) throws JSONException
	{
		StringBuilder details = new StringBuilder();
		// The title is read with get, so any JSON value type is appended as its string form; every
		// other field is read with a typed getter that throws JSONException when the key is
		// missing.
		details.append("Title: " + track.get("title"));
		String description = track.getString("description");
		// Example: a description of 120 characters keeps characters 0 to 49, while one of exactly
		// 50 characters stays whole.
		if (description.length() > 50) description = description.substring(0, 50);
		details.append("\nDescription: " + description);
		details.append("\nCreated: " + track.getString("created_at"));
		// The duration must be an integer, or convertible to one, before formatTime renders it.
		details.append("\nDuration: " + MusicLibraryUtils.formatTime(track.getInt("duration")));
		details.append("\nwaveform url: " + track.getString("waveform_url"));
		// The counts are read as strings, so numeric values are appended as their text.
		details.append("\nPlays: " + track.getString("playback_count"));
		details.append("\nFavs: " + track.getString("favoritings_count"));
		return details.toString();
	}

	@Override
	public void onResume() {

		super.onResume();
		
		Intent pServiceIntent = new Intent(SCloudHome.this, PlaybackService.class);
		serviceConnection = new SCloudHomeServiceConnection(this);
		startService(pServiceIntent);
		bindService(pServiceIntent, serviceConnection, 0);
		
		// With the fullscreen preference on (default true), the in-layout bar shows and the window
		// goes fullscreen; otherwise both of these are reversed.
		if (preferences.getBoolean("fullscreen_check", true)) 
		{
			((LinearLayout) findViewById(R.id.LinearLayout02)).setVisibility(View.VISIBLE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			
		}

		else {
			((LinearLayout) findViewById(R.id.LinearLayout02)).setVisibility(View.GONE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		if (themeColor != ThemeColors.getThemeColor())
		{
			themeColor = ThemeColors.getThemeColor();
			volumeText.setTextColor(themeColor);
		}
	}


	@Override
    public void onPause() {
	    super.onPause();
	
	    if(imageLoader!=null) imageLoader.pause();
	    
	    
	    {
	    	try{
	    		// Unbinds the connection made in onResume; an exception from unbinding is ignored.
	    		unbindService(serviceConnection);
	    	}
	    	catch (Exception e)
	    	{}
	    }
    }
	
	
	@Override
	public void onDestroy()
	{
		
		// The loader is released and the adapters detached before the background view is released.
		if (imageLoader!=null) imageLoader.release();

		
		tracksList.setAdapter(null);
		groupsList.setAdapter(null);
		
		tracksAdapter = null;
		groupsAdapter = null;
		
		View background = findViewById(R.id.background);
		MusicLibraryUtils.releaseView(background);
		
		super.onDestroy();
		
	}
    
}
