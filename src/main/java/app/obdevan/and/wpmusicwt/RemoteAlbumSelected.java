/*
 * Shows one album's tracks on a pivot screen and plays short samples of them through a private
 * MediaPlayer that is separate from the playback service. onCreate reads the album, url and artist
 * extras and sets up the lists and the top-bar listeners. startAlbumLoad runs an AlbumLoadTask at
 * most once, and showTrackList fills the track container with rows tagged with each track's
 * preview URL. loadAlbum prepares a sample asynchronously; onPrepared pauses the service's
 * playback, starts the sample and starts the SampleTask. Completion, error, onPause and onDestroy
 * each release the sample player and drop it.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.obdevan.customview.PlayPauseButton;

import com.taltelio.android.wp7ui.widget.WPDigitalClock;
import com.taltelio.android.wp7ui.widget.WPPivotControl;
import com.taltelio.android.wp7ui.widget.WPToast;

public class RemoteAlbumSelected extends MediaActivity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
	ProgL loadingBar;
	WPPivotControl pivotControl;
	private TextView headerText;
	private ListView trackList, secondaryList;
	LinearLayout trackContainer;
	String albumName, albumUrl, artistName;
	MediaPlayer samplePlayer;
	TextView titleView, progressText;
	CustomSeekbar progressSeekbar;
	LinearLayout samplePanel;
	
	View.OnClickListener clickListener;
	/**
	 * Sizes in pixels, computed in onCreate from 180 by 120 dip. For example, at density 2.0 that
	 * is 360 by 240.
	 */
	int thumbWidth, thumbHeight;
	String sampleUrl="";
	private RelativeLayout rootLayout;
	 
	/**
	 * Created with the activity. It is started in onPrepared and cancelled in onPause.
	 */
	SampleTask pendingTask = new SampleTask(this);

	WebImageLoader sampleLookup;
	/**
	 * Stays true once set, so repeated calls to startAlbumLoad never start a second task for this
	 * activity.
	 */
	private boolean loadStarted = false;
	private AlbumLoadTask albumLoadTask;
	private StatusBarController fullscreenHelper;
	
	View.OnClickListener trackClickListener = new AlbumRowClickListener(this);
	View.OnLongClickListener trackLongClickListener = new RemoteTrackLongClickListener(this);
	
	/**
	 * Drops the reference without calling release on the player.
	 */
	static void resetSampleState(RemoteAlbumSelected activity) {
		activity.samplePlayer = null;
	}
	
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
	
	/**
	 * Looks up a fixed package name; NameNotFoundException means it is not installed and leaves
	 * the result false.
	 */
	final boolean isAmazonInstalled() {
		boolean b = false;
		try {
			getPackageManager().getApplicationInfo(
					"com.amazon.mp3", 0);
			b = true;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return b;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.album_pivot);
		rootLayout = (RelativeLayout) findViewById(R.id.background);
		
        loadingBar = (ProgL) findViewById(R.id.loadingbar);
        
        loadingBar.setBarColor(ThemeColors.getThemeColor());
        
        pivotControl = (WPPivotControl) findViewById(R.id.mPivot);
		// Page 1 gets an empty title; the chained call returns the control so both titles are set
		// before refresh.
		pivotControl.setPageTitle(0, getString(R.string.songs)).
		setPageTitle(1, "");

		pivotControl.refresh();
		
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
		headerText = (TextView) findViewById(R.id.TextView_small_header);
		headerText.setTypeface(FontManager.boldFont);
		
		trackList = (ListView) findViewById(R.id.lay1);
		trackList.setSelector(R.drawable.nothumb);
		
		secondaryList = (ListView) findViewById(R.id.lay2);
		secondaryList.setSelector(R.drawable.nothumb);
		
		((LinearLayout)findViewById(R.id.blank)).setOnTouchListener(new TouchFinishListener(this));
		// The extras and the album name must be present, since albumName.toUpperCase below throws
		// on null.
		Bundle extras = getIntent().getExtras();
		albumName = extras.getString("album");
		albumUrl = extras.getString("url");
		artistName = extras.getString("artist");
		
		headerText.setText(albumName.toUpperCase());
		
		clickListener = new RemoteAlbumBuyClickListener(this);
		sampleLookup = new WebImageLoader(getApplicationContext());
		
		playPauseButton.setOnClickListener(new TopBarPlayPauseClickListener(this));
		skipForwardButton.setOnClickListener(new SkipClickListener(this));
		skipBackButton.setOnClickListener(new SkipBackClickListener(this));
		
		thumbWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180, getResources().getDisplayMetrics());
		thumbHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, getResources().getDisplayMetrics());
		 
		// Only the track list gets an adapter here; the secondary list is only styled.
		trackList.setAdapter(new RemoteAlbumTracksAdapter(this, (byte) 0));
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			trackList.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
			trackList.setFriction(0.0025f);
			
			secondaryList.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
			secondaryList.setFriction(0.0025f);
	    }
	}
	
	
	final void startAlbumLoad() {
		if(!loadStarted) {
			loadStarted = true;
			albumLoadTask = new AlbumLoadTask(this, (byte) 0);
			// From API 11, execute() runs tasks one at a time on a shared serial executor. The
			// thread pool lets the album load run alongside other AsyncTasks.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				albumLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				albumLoadTask.execute();
			}
		}
	}
	
	// Fills the track container with the loaded tracks, or shows a message when there are none.
	static void showTrackList(RemoteAlbumSelected activity, TrackInfo[] tracks) {
		// Three outcomes: null gives the connection message, an empty array gives the
		// no-track-list message, and otherwise one row per track is added.
		if(tracks != null) {
			if(tracks != null && tracks.length != 0) {
				// The container is cleared first, so calling this again replaces the rows instead
				// of appending to them.
				activity.trackContainer.removeAllViews();
				for(int i = 0; i < tracks.length; i++) {
					View row = activity.getLayoutInflater().inflate(R.layout.row_artists_search, null);
					TextView titleText = (TextView) row.findViewById(R.id.row1);
					titleText.setText(tracks[i].title);
					titleText.setTypeface(FontManager.lightFont);
					TextView subtitleText = (TextView) row.findViewById(R.id.row2);
					subtitleText.setText(tracks[i].artist);
					subtitleText.setTypeface(FontManager.regularFont);
					subtitleText.setTextColor(ThemeColors.dimBlack);
					// The preview URL is stored as the row's tag, and every row shares the same
					// click and long-click listeners.
					row.setTag(tracks[i].previewUrl);
					row.setOnClickListener(activity.trackClickListener);
					row.setOnLongClickListener(activity.trackLongClickListener);
					activity.trackContainer.addView(row);
				}
			} else {
				TextView message = new TextView(activity.getApplicationContext());
				message.setText(R.string.no_track_list_found);
				message.setTypeface(FontManager.regularFont);
				message.setTextColor(ThemeColors.dimBlack);
				message.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
				activity.trackContainer.removeAllViews();
				activity.trackContainer.addView(message);
				message.removeCallbacks(null);
			}
		} else {
			TextView message = new TextView(activity.getApplicationContext());
			message.setText(R.string.album_details_not_found_please_check_your_internet_connection);
			message.setTypeface(FontManager.regularFont);
			message.setTextColor(ThemeColors.dimBlack);
			message.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
			activity.trackContainer.removeAllViews();
			activity.trackContainer.addView(message);
			message.removeCallbacks(null);
		}
	}
	
	/**
	 * Null-safe. Any exception from setVisibility is ignored.
	 */
	static void hideView(View v) {
		if(v != null) {
			try {
				v.setVisibility(View.GONE);
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Null-safe, like hideView, but without catching exceptions.
	 */
	static void showView(View v) {
		if(v != null) {
			v.setVisibility(View.VISIBLE);
		}
	}
	
	// Streams a sample track; only direct mp3 or m4a links are played.
	static void loadAlbum(RemoteAlbumSelected activity, String url) {
		try {
			if(url != null && (url.contains(".mp3") || url.contains(".m4a"))) {
				// Releasing the previous player first means only one sample player exists at a
				// time.
				if(activity.samplePlayer != null) {
					activity.samplePlayer.release();
				}
				activity.samplePlayer = null;
				activity.samplePlayer = new MediaPlayer();
				activity.samplePlayer.setOnPreparedListener(activity);
				activity.samplePlayer.setOnErrorListener(activity);
				activity.samplePlayer.setOnCompletionListener(activity);
				activity.samplePlayer.setDataSource(url);
				// prepareAsync returns at once; playback begins in onPrepared, and later failures
				// arrive through onError. Exceptions thrown here are swallowed, leaving the sample
				// panel as it was.
				activity.samplePlayer.prepareAsync();
			} else {
				hideView(activity.samplePanel);
				WPToast.makeText(activity, R.string.sample_track_not_found).show();
			}
		} catch (Exception e) {
		}
	}
	
	private int accentColor = ThemeColors.getThemeColor();
	
	public void onResume() {
		super.onResume();
		Intent playBackService = new Intent(getApplicationContext(), PlaybackService.class);
		
		this.serviceConnection = new FmaAlbumServiceConnection(this);
		
		startService(playBackService);
		bindService(playBackService, serviceConnection, 0);
		
		if(preferences.getBoolean("fullscreen_check", true)) {
			((LinearLayout) findViewById(R.id.LinearLayout02)).setVisibility(View.VISIBLE);
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		} else {
			((LinearLayout) findViewById(R.id.LinearLayout02)).setVisibility(View.GONE);
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		
		// progressSeekbar may still be null if no sample panel has been set up yet, so it is
		// recoloured only when present.
		if(accentColor != ThemeColors.getThemeColor()) {
			accentColor = ThemeColors.getThemeColor();
			volumeText.setTextColor(accentColor);
			if(progressSeekbar != null) {
				progressSeekbar.setForegroundColor(accentColor);
			}
		}
	}
	
	/**
	 * After unbinding, image loading is paused, the progress task cancelled and the sample player
	 * released. The sample therefore never keeps playing while the screen is hidden.
	 */
	public void onPause() {
		super.onPause();
		try{unbindService(serviceConnection);}catch (Exception e) {
		}
		
		if(sampleLookup != null)
			sampleLookup.pause();
		
		pendingTask.cancel();
		
		if(samplePlayer!= null) {
			samplePlayer.release();
			samplePlayer = null;
		}
		hideView(samplePanel);
	}
	
	public void onDestroy() {
		if(samplePlayer!=null) {
			this.samplePlayer.release();
			this.samplePlayer = null;
		}
		// Detaching both adapters and releasing the image loader and root view frees their
		// resources before the base class tears down.
		trackList.setAdapter(null);
		secondaryList.setAdapter(null);
		if(sampleLookup != null) {
			sampleLookup.release();
			sampleLookup = null;
		}
		
		MusicLibraryUtils.releaseView(rootLayout);
		
		super.onDestroy();
	}
	/**
	 * Releases the activity's current player rather than mp and hides the sample panel.
	 */
	public void onCompletion(MediaPlayer mp) {
		if(this.samplePlayer!=null) {
			this.samplePlayer.release();
		}
		this.samplePlayer = null;
		hideView(this.samplePanel);
	}
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if(this.samplePlayer!=null) {
			this.samplePlayer.release();
		}
		this.samplePlayer = null;
		hideView(this.samplePanel);
		// Returning true marks the error as handled, so MediaPlayer does not also call
		// onCompletion.
		return true;
	}
	public void onPrepared(MediaPlayer mp) {	
		// Pause the main playback while the sample plays.
		if(playbackService.isPrepared() && playbackService.isPlaying()) {
			playbackService.pause();
		}
		// Requires progressText and progressSeekbar to be assigned before any sample is prepared.
		// The display is reset to an empty label and zero progress once playback starts.
		this.samplePlayer.start();
		pendingTask.start();
		progressText.setText("");
		progressSeekbar.setProgress(0f);
	}
}
