/*
 * Shows one group, picked by the "groupid" and "group" intent extras, as a two-page pivot of its
 * tracks and its members. onCreate attaches an adapter and a scroll listener to each list and
 * starts the first load task for each at offset 0. The package-private offset, page-step, loading
 * and has-more fields sit where those helpers, which all receive this activity, can reach them.
 * Resume starts and binds the playback service and applies the fullscreen and theme settings,
 * pause stops image loading and unbinds, and destroy detaches the adapters and releases the
 * background view.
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

public class SCGroupSelected extends MediaActivity {

	FrameLayout loadingBar;
	int groupId;
	int trackPage = 0;
	private final int pageSize = 30;
	int groupPageSize = 10;
	private ListView tracksList, groupsList;
	private TextView smallHeader;
	private WPPivotControl pivotControl;
	WebImageLoader imageLoader;
	SCloudTrackAdapter tracksAdapter;
	GroupsAdapter groupsAdapter;
	
	Pager pager = new Pager();
	boolean loadingTracks = false, loadingGroups = false;
	/**
	 * Both offsets start at 0, and that value is what the first tracks and members tasks receive
	 * in onCreate.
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
		
		Bundle extras = getIntent().getExtras();
		// Bundle.getInt yields 0 when "groupid" is absent, so a missing id does not throw here;
		// the extras themselves must exist.
		groupId = extras.getInt("groupid");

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
		Bundle bundle = getIntent().getExtras();
		String group = bundle.getString("group");
		// The "group" extra is required: when it is missing, getString returns null and
		// toUpperCase throws.
		smallHeader.setText(group.toUpperCase());

		pivotControl = (WPPivotControl) findViewById(R.id.mPivot);
		pivotControl.setPageTitle(0, R.string.tracks)
		.setPageTitle(1, R.string.members);
		
		// Runs only after the inherited top bar fields are assigned above.
		initTopBar();
		
		imageLoader = new WebImageLoader(getApplicationContext());
		
		tracksAdapter = new SCloudTrackAdapter(SCGroupSelected.this);
		

		tracksList.setAdapter(tracksAdapter);
		
		tracksList.setDividerHeight(0);
		tracksList.setSelector(R.drawable.nothumb);
		tracksList.setOnScrollListener(new TracksScrollListener(SCGroupSelected.this));
		
		// Loads the first page of tracks, starting at offset 0.
		new GroupTracksLoadTask(SCGroupSelected.this).execute(trackOffset);

		
		groupsAdapter = new GroupsAdapter(SCGroupSelected.this);

		groupsList.setAdapter(groupsAdapter);
		groupsList.setSelector(R.drawable.nothumb);
		groupsList.setDividerHeight(0);
		groupsList.setOnScrollListener(new GroupsScrollListener(SCGroupSelected.this));
		
		// Loads the first page of members, likewise from offset 0.
		new GroupMembersLoadTask(SCGroupSelected.this).execute(groupOffset);
		
	}

	@Override
	public void onResume() {

		super.onResume();
		
		Intent pServiceIntent = new Intent(SCGroupSelected.this, PlaybackService.class);
		// A new connection is made on every resume and unbound again in onPause.
		serviceConnection = new FmaAlbumServiceConnection(this);
		startService(pServiceIntent);
		bindService(pServiceIntent, serviceConnection, 0);
		
		// With the fullscreen preference on (default true), the in-layout bar is shown and the
		// window goes fullscreen; otherwise the window is forced out of fullscreen.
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
	    		// Unbinds the connection made in onResume; an exception from unbinding, such as
	    		// when nothing is bound, is ignored.
	    		unbindService(serviceConnection);
	    	}
	    	catch (Exception e)
	    	{}
	    }
    }

	@Override
	public void onDestroy() {

		// The image loader is released before the adapters are detached and dropped, and the
		// background view is released last, just before the superclass call.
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
