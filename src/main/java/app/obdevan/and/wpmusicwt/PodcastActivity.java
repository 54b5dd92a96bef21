package app.obdevan.and.wpmusicwt;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import app.obdevan.customview.PlayPauseButton;

import com.taltelio.android.wp7ui.widget.WPDigitalClock;

import java.net.URLEncoder;

public class PodcastActivity extends Activity {

	String artist, album, title, link, imageUrl;
	TextView artistView, albumView, songView, currentPosView, durationView;
	private TextView volumeView;
	PlayPauseButton playPauseButton;
	ImageView albumArtView;
	SeekBar seekBar;
	View.OnClickListener clickListener = new ClickHandler();
	PositionTimer positionTimer;
	SharedPreferences prefs;
	PlaybackService playbackService;
	ServiceConnection serviceConnection;
	FrameLayout loadingFrame;
	private ImageButton homeButton;
	int pixelHeight;
	ActivityHelper activityHelper;
	private StatusBarHelper statusBarHelper;
	final BroadcastReceiver serviceStatusReceiver = new ServiceStatusReceiver();
	int duration = 0;
	int location = 0;
	private int jumpTo = 0;
	/**
	 * ImageView alpha on a 0–255 scale; 80 is about 31% opacity.
	 */
	private final int homeAlpha = 80;
	LinearLayout topControlBar;
	private AudioManager audioManager;
	final VolumeHideTimer2 volumeHideTimer = new VolumeHideTimer2();
	private String historyTable = "HISTPODCAST";

	private final BroadcastReceiver mediaEjectReceiver = new MediaEjectReceiver3();

	@Override
	protected void onStart(){
		super.onStart();
		if (statusBarHelper == null){
			statusBarHelper = new StatusBarHelper(getApplicationContext());
		}
		try{
			if (statusBarHelper.isAvailable()){
				// With fullscreen on (the default) and the helper available, the helper supplies
				// the status bar, so the in-layout clock is hidden. Without the helper, the
				// layout's own clock is shown.
				if (prefs.getBoolean("fullscreen_check", true)){
					statusBarHelper.show(ThemeColors.dimBlack);
					WPDigitalClock clock = (WPDigitalClock) findViewById(R.id.statusbar);
					clock.setVisibility(View.INVISIBLE);
				}else{
					statusBarHelper.hide();
				}
			}else{
				WPDigitalClock clock = (WPDigitalClock) findViewById(R.id.statusbar);
				clock.setVisibility(View.VISIBLE);
			}
		}catch (Exception e){
			;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());
		setContentView(R.layout.podcast_face);
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		artist = "";
		album = "";
		title = "";
		// 200 dp in pixels, used as the slide-up distance when the volume bar hides. At density
		// 2.0 this is 400 px.
		pixelHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, this.getResources().getDisplayMetrics());
		activityHelper = new ActivityHelper(getApplicationContext());
		playPauseButton = (PlayPauseButton) findViewById(R.id.ImageButton02);
		// The button is inert and dimmed until playback state is known.
		playPauseButton.setOnClickListener(null);
		playPauseButton.setDimmed(true);
		this.topControlBar = (LinearLayout) findViewById(R.id.topcontrolbar);
		topControlBar.setVisibility(LinearLayout.GONE);
		this.loadingFrame = (FrameLayout) findViewById(R.id.loadingframe);
		loadingFrame.addView(new ProgL(getApplicationContext()).setBarColor(ThemeColors.getThemeColor()));
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		volumeView = (TextView) findViewById(R.id.topbar_volumetext);
		volumeView.setTextColor(ThemeColors.getThemeColor());
		volumeView.setTypeface(FontLibrary.regularFont);
		artistView = (TextView) findViewById(R.id.TextView_artistname);
		artistView.setTypeface(FontLibrary.lightFont);
		albumView = (TextView) findViewById(R.id.TextView_albumname);
		albumView.setTypeface(FontLibrary.lightFont);
		songView = (TextView) findViewById(R.id.TextView_songname);
		songView.setTypeface(FontLibrary.lightFont);
		currentPosView = (TextView) findViewById(R.id.Text_currentpos);
		currentPosView.setTypeface(FontLibrary.regularFont);
		durationView = (TextView) findViewById(R.id.Text_duration);
		durationView.setTypeface(FontLibrary.regularFont);
		homeButton = (ImageButton) findViewById(R.id.homejumper);
		homeButton.setAlpha(homeAlpha);
		homeButton.setOnClickListener(new HomeClickListener2());
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			artist = extras.getString("artist");
			album = extras.getString("album");
			title = extras.getString("title");
			jumpTo = extras.getInt("jumpTo");
			songView.setText(title);
			artistView.setText(artist);
			albumView.setText(album);
		} 
		albumArtView = (ImageView)findViewById(R.id.ImageView_albumart);
		seekBar = (SeekBar) findViewById(R.id.SeekBar01);
		seekBar.setEnabled(false);
		positionTimer = new PositionTimer();
		IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_EJECT);
		// ACTION_MEDIA_EJECT carries a file: URI, and a filter without a data scheme would not
		// match it. The "*" authority accepts any host.
		filter.addDataScheme("file");
		filter.addDataAuthority("*", null);
		registerReceiver(mediaEjectReceiver, filter);
		seekBar.setOnSeekBarChangeListener(new SeekListener2());
		try{
			HistoryDatabase.open(getApplicationContext());
			// The history table is created on first use. If the database cannot open, the screen
			// closes.
			HistoryDatabase.execute("CREATE TABLE IF NOT EXISTS HISTPODCAST (POD_TITLE VARCHAR, POD_OWNER VARCHAR, "+
					"POD_LINK VARCHAR, POD_IMGURL VARCHAR, POD_DURATION INTEGER, POD_LOCATION INTEGER, POD_ALBUM VARCHAR);");
		}catch(Exception e){
			finish();
		}
	}



	@Override
	public void onDestroy(){
		// Worked example: with duration 60000 and location 45000 the position is saved. At
		// location 50000 it is not, because 60000 is not greater than 50000 + 10000.
		try{
			// Save the position only when more than 3 s were heard and over 10 s remain
			if (duration > location + 10000 && location > 3000){
				if (HistoryDatabase.isOpen()){
					ContentValues vals = new ContentValues();
					vals.put("POD_TITLE", URLEncoder.encode(title, "UTF-8"));
					vals.put("POD_ALBUM", URLEncoder.encode(album, "UTF-8"));
					vals.put("POD_OWNER", URLEncoder.encode(artist, "UTF-8"));
					vals.put("POD_LINK", link);
					vals.put("POD_IMGURL", imageUrl);
					vals.put("POD_DURATION", duration);
					vals.put("POD_LOCATION", location);
					// Titles are stored URL-encoded, so the lookup must encode the same way. A
					// match updates that row; otherwise a new row is inserted.
					Cursor cc = HistoryDatabase.query("SELECT POD_TITLE FROM HISTPODCAST WHERE "+
							"POD_TITLE = '"+URLEncoder.encode(title, "UTF-8")+"'", null);
					if (cc != null && cc.getCount() > 0){
						HistoryDatabase.updateRows(historyTable, vals, "POD_TITLE = '"+URLEncoder.encode(title, "UTF-8")+"'", null);
					}else{
						HistoryDatabase.insertRow(historyTable, vals);
					}
					cc.close();
				}else if (HistoryDatabase.isOpen()){
					HistoryDatabase.deleteRows(historyTable,"POD_TITLE ='"+URLEncoder.encode(title, "UTF-8")+"'");
				}
			}
		}catch (Exception e){}
		// Registered in onCreate, so it is released here rather than in onPause.
		unregisterReceiver(mediaEjectReceiver);
		if (activityHelper != null){
			activityHelper.destroy();
		}
		albumArtView.setImageBitmap(null);
		positionTimer = null;
		serviceConnection = null;
		prefs = null;
		playbackService = null;
		ViewCleaner.releaseView(findViewById(R.id.foreground));
		super.onDestroy();
	}


	@Override
	protected void onPause() {
		super.onPause();
		if (activityHelper != null){
			activityHelper.pause();
		}
		try{
			// This receiver is only registered once the service connects, so it may not be
			// registered here. The try absorbs the resulting exception.
			unregisterReceiver(serviceStatusReceiver);
		}catch(Exception e){}
		try{
			this.unbindService(serviceConnection);				
		}catch(Exception e){}
		positionTimer.cancel();
		albumArtView.setVisibility(View.VISIBLE);
		// Paired with registration in onResume.
		unregisterReceiver(powerReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		try{
			Intent serviceIntent = new Intent(getApplicationContext(), PlaybackService.class);
			// A new connection is made on each resume because onPause unbinds the previous one.
			serviceConnection = new ServiceConnectionHandler();
			// The service is started before binding with flags 0. Binding with 0 does not create
			// the service, and starting it keeps it alive after onPause unbinds.
			startService(serviceIntent);
			this.bindService(serviceIntent, serviceConnection, 0);
		}catch(Exception e){ ;}
		IntentFilter powerFilter = new IntentFilter();
		powerFilter.addAction("android.intent.action.ACTION_POWER_CONNECTED");
		powerFilter.addAction("android.intent.action.ACTION_POWER_DISCONNECTED");
		powerFilter.addAction("android.intent.action.BATTERY_CHANGED");
		registerReceiver(powerReceiver, powerFilter);
		if (prefs.getBoolean("fullscreen_check", true)){
			((LinearLayout)findViewById(R.id.LinearLayout05)).setVisibility(View.VISIBLE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}else{
			((LinearLayout)findViewById(R.id.LinearLayout05)).setVisibility(View.GONE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// The theme may change in settings, which the menu key opens, so the volume text is
		// recolored on return.
		if (themeColor != ThemeColors.getThemeColor()){
			themeColor = ThemeColors.getThemeColor();
			volumeView.setTextColor(themeColor);
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean success = false;
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				|| keyCode == KeyEvent.KEYCODE_MENU){	
			if (keyCode == KeyEvent.KEYCODE_MENU){
				startActivity(new Intent(this.getApplicationContext(), SettingsActivity.class));
				success = true;
			}else{
				// The first volume press only reveals the bar and leaves the volume unchanged.
				// Presses while the bar is visible change the volume and restart the 4 s hide
				// timer.
				if (topControlBar.getVisibility() != LinearLayout.VISIBLE){
					int currentVol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
					String curr = String.valueOf(currentVol);
					// Pads to two digits, so 7 shows as "07" and 15 stays "15".
					if (curr.length() < 2){
						curr = "0"+curr;
					}
					volumeView.setText(curr);
					// Slides the bar down into place from 100 px above.
					TranslateAnimation anim = new TranslateAnimation(0, 0, -100,0 );
					anim.setDuration(200);
					topControlBar.setVisibility(LinearLayout.VISIBLE);
					anim.setAnimationListener(new AnimationEndListener());
					topControlBar.startAnimation(anim);
					success = true;
				}else{
					volumeHideTimer.cancel();
					volumeHideTimer.start();
					if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN){
						audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
					}else{
						audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);
					}
					int currentVol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
					String curr = String.valueOf(currentVol);
					if (curr.length() < 2){
						curr = "0"+curr;
					}
					volumeView.setText(curr);
					success = true;
				}
			}
		}else{
			// Volume and menu keys are consumed; all others get default handling.
			success = super.onKeyDown(keyCode, event);
		}
		return success;
	}


	class PositionTimer extends CountDownTimer {

		public PositionTimer() {
			// Long.MAX_VALUE keeps this timer ticking every 3000 ms for the life of the screen, so
			// onFinish never runs in practice.
			super(Long.MAX_VALUE, 3000);
		}

		@Override
		public void onFinish() {
			;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			try{
				// The returned value is not used here. The position shown comes from
				// NEW_ELAPSED_TIME broadcasts. Before the service binds this throws, and the tick
				// is skipped.
				playbackService.getElapsedTime();
			}catch (Exception e){
				return ;
			}
		}		
	}


	private class SeekListener2 implements OnSeekBarChangeListener {

		/**
		 * Only drags update the label here. Programmatic progress comes from broadcasts that set
		 * the label themselves.
		 */
		public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
			if (fromUser){
				currentPosView.setText(Utilities.formatDuration(progress));
			}
		}
		public void onStartTrackingTouch(SeekBar seekBar) {
			// Position polling stops while the thumb is held and restarts on release.
			positionTimer.cancel();
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Progress shares the unit of duration, since the bar's max is set to duration. The
			// bar stays disabled until the service has connected.
			playbackService.seek(seekBar.getProgress());
			positionTimer = new PositionTimer();
			positionTimer.start();
		}	
	}


	private class ClickHandler implements OnClickListener {

		public void onClick(View v) {
			if (v == playPauseButton){
				try{
					// STATE_GO means a tap resumes playback. Any other state pauses, and the album
					// art is hidden while paused.
					if (playPauseButton.getState() == PlayPauseButton.STATE_GO){
						playbackService.resume(true);
						albumArtView.setVisibility(View.VISIBLE);
					}else{
						playbackService.pause();
						albumArtView.setVisibility(View.INVISIBLE);
					}
				}catch (Exception e){
					;
				}
			}			
		}		
	}


	private class ServiceStatusReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Controls stay dimmed and the seek bar disabled until a track is prepared or the
			// service connects.
			if (action.equals("com.examplesoft.and.wpmusicwt.action." + "NEW_TRACK_PREPARED")){
				durationView.setText(Utilities.formatDuration(duration));
				seekBar.setMax(duration);
				seekBar.setKeyProgressIncrement(1000);
				seekBar.setSecondaryProgress(0);
				seekBar.setEnabled(true);
				positionTimer.cancel();
				positionTimer = new PositionTimer();
				positionTimer.start();
				loadingFrame.setVisibility(FrameLayout.GONE);
				playPauseButton.setOnClickListener(clickListener);
				playPauseButton.setDimmed(false);
			}else if (action.equals("com.examplesoft.and.wpmusicwt.action." + "NEW_ELAPSED_TIME")){
				// Falls back to 1 if the extra is absent.
				location = intent.getIntExtra("elapsedTime", 1);
				currentPosView.setText(Utilities.formatDuration(location));
				seekBar.setProgress(location);
			}else if (action.equals("com.examplesoft.and.wpmusicwt.action." + "PLAYSERVICE_NULL")){
				finish();
			}else if (action.equals("com.examplesoft.and.wpmusicwt.action."+"STREAMZ_CLOSED_ON_NO_STREAM")){
				finish();
			}else if (action.equals("com.examplesoft.and.wpmusicwt.action."+ "SHUTDOWN_INIT")){
				finish();
			}else if (action.equals("com.examplesoft.and.wpmusicwt.action."+ "RESUME_BUFFERING")){
				playPauseButton.setState(PlayPauseButton.STATE_PAUSE);
				loadingFrame.setVisibility(FrameLayout.VISIBLE);
			}else if (action.equals("com.examplesoft.and.wpmusicwt.action."+ "PAUSE_BUFFERING")){
				loadingFrame.setVisibility(FrameLayout.GONE);
				playPauseButton.setState(PlayPauseButton.STATE_GO);
			}else if (action.equals("com.examplesoft.and.wpmusicwt.action."+ "NEW_SECONDARY_PROGRESS")){
				int vx = intent.getIntExtra("secondaryProgress", 0);
				seekBar.setSecondaryProgress(vx);
			}
		}
	}


	class AnimationEndListener implements Animation.AnimationListener{

		public void onAnimationEnd(Animation animation) {
			volumeHideTimer.cancel();
			volumeHideTimer.start();
		}
		public void onAnimationRepeat(Animation animation) {;}
		public void onAnimationStart(Animation animation) {;}
	}


	class VolumeHideTimer2 extends CountDownTimer {
		public VolumeHideTimer2() {
			// A single 4000 ms interval; only onFinish acts.
			super(4000, 4000);
		}
		@Override
		public void onFinish() {
			TranslateAnimation anim = new TranslateAnimation(0, 0, 0, -(pixelHeight));
			anim.setDuration(200);
			// The bar is set GONE first, so the slide-out only animates the already-hidden view.
			topControlBar.setVisibility(LinearLayout.GONE);
			topControlBar.startAnimation(anim);
		}
		@Override
		public void onTick(long millisUntilFinished) {;}
	}

	private class HomeClickListener2 implements OnClickListener {

		public void onClick(View v) {
			startActivity(new Intent(getApplicationContext(), PodCast.class));
			// The podcast list is opened before playback stops and this screen closes.
			playbackService.stopPlaying();
			finish();		
		}	
	}


	private class MediaEjectReceiver3 extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_MEDIA_EJECT)){
				finish();
			}
		}
	}

	private class ServiceConnectionHandler implements ServiceConnection{

		@Override
		public void onServiceConnected(ComponentName name,
				IBinder service) {
			playbackService = ((PlaybackService.PodcastServiceBinder)service).getService();
			if (playbackService == null){
				finish();
			}else{
				IntentFilter filter = new IntentFilter();
				// A missing "jumpTo" extra reads as 0, so only positive offsets are passed to the
				// service.
				if (jumpTo > 0){
					playbackService.setJumpTo(jumpTo);
				}
				filter.addAction("com.examplesoft.and.wpmusicwt.action." + "PLAYSERVICE_NULL");
				filter.addAction("com.examplesoft.and.wpmusicwt.action." + "NEW_TRACK_PREPARED");
				filter.addAction("com.examplesoft.and.wpmusicwt.action." + "NEW_ELAPSED_TIME");
				filter.addAction("com.examplesoft.and.wpmusicwt.action." + "SHUTDOWN_INIT");
				filter.addAction("com.examplesoft.and.wpmusicwt.action." + "RESUME_BUFFERING");
				filter.addAction("com.examplesoft.and.wpmusicwt.action." + "PAUSE_BUFFERING");
				filter.addAction("com.examplesoft.and.wpmusicwt.action." + "STREAMZ_CLOSED_ON_NO_STREAM");
				filter.addAction("com.examplesoft.and.wpmusicwt.action." + "NEW_SECONDARY_PROGRESS");
				registerReceiver(serviceStatusReceiver, filter);
				// Initial state is read directly because broadcasts sent before registration were
				// missed.
				location = playbackService.getElapsedTime();
				duration = playbackService.getDuration();
				durationView.setText(Utilities.formatDuration(duration));
				seekBar.setMax(duration);
				seekBar.setProgress(location);
				seekBar.setSecondaryProgress(playbackService.getSecondaryProgress());
				currentPosView.setText(Utilities.formatDuration(location));
				// While buffering the button shows STATE_PAUSE, otherwise STATE_GO.
				if (playbackService.isBuffering()){
					playPauseButton.setState(PlayPauseButton.STATE_PAUSE);
				}else{
					playPauseButton.setState(PlayPauseButton.STATE_GO);
				}
				loadingFrame.setVisibility(FrameLayout.GONE);
				playPauseButton.setOnClickListener(clickListener);
				playPauseButton.setDimmed(false);
				seekBar.setEnabled(true);
			}
		}
		@Override
		public void onServiceDisconnected(ComponentName name) {
			finish();	
		}
	}

	boolean active = false;
	private int themeColor = ThemeColors.getThemeColor();
	private BroadcastReceiver powerReceiver = new PowerReceiver2();

	/**
	 * Reapplies status bar visibility on power and battery broadcasts, but only while active is
	 * true.
	 */
	class PowerReceiver2 extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if (!active){
				return;
			}
			if (prefs.getBoolean("fullscreen_check", true)){
				if (statusBarHelper.isAvailable()){
					statusBarHelper.show(ThemeColors.dimBlack);
				}
			}else{
				statusBarHelper.hide();
			}
		}   
	}
}
