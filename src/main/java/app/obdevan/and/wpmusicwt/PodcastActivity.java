/*
 * Shows one podcast episode that PlaybackService plays, and records how far the user listened.
 * onCreate builds the views, shows any title, artist and album passed in the intent, and creates
 * the HISTPODCAST history table. onResume starts and binds the service and registers the power
 * receiver; onPause undoes both and stops the progress timer. onDestroy turns the last known
 * duration and position into a saved, updated or deleted history row keyed by the encoded title.
 * Listeners, timers and receivers are built with this activity and can reach its package-private
 * fields, which is how they share playback state with it.
 */
package app.obdevan.and.wpmusicwt;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.obdevan.customview.PlayPauseButton;

import com.taltelio.android.wp7ui.widget.WPDigitalClock;

import java.net.URLEncoder;

public class PodcastActivity extends Activity {

	/**
	 * Metadata of the current episode; onDestroy URL-encodes the three names into the history row,
	 * and stores currentUrl and podcastImageUrl as its link and image address.
	 */
	String artistName, albumName, titleName, currentUrl, podcastImageUrl;
	TextView artistText, albumText, titleText, currentTimeText, remainingTimeText;
	private TextView volumeView;
	PlayPauseButton playPauseButton;
	ImageView coverImage;
	/** The size in pixels the cover art is loaded at: the screen width. */
	int defaultCover;
	SeekBar seekBar;
	View.OnClickListener clickListener = new AudioPodcastPlayPauseClickListener(this);
	AudioPodcastProgressTimer progressTimer;
	/** True while the user drags the seek bar, so the progress timer leaves it alone. */
	boolean seeking = false;
	SharedPreferences prefs;
	PlaybackService playbackService;
	ServiceConnection serviceConnection;
	FrameLayout loadingView;
	private ImageButton homeButton;
	WebImageLoader imageLoader;
	private StatusBarHelper statusBarHelper;
	/** Takes title, artist, album, episode URL and artwork from the service's SERVICECHANGE broadcast. */
	final BroadcastReceiver nowPlayingReceiver = new NowPlayingReceiver(this, (byte) 0);
	/**
	 * Duration and position in milliseconds. Both start at 0, so if they are never updated
	 * onDestroy neither saves nor deletes a history row.
	 */
	int duration = 0;
	int position = 0;
	/**
	 * Passed to ImageView.setAlpha(int), which takes 0 to 255, so 80 leaves the home button faint.
	 */
	private final int homeAlpha = 80;
	LinearLayout nowPlayingBar;
	private AudioManager audioManager;
	/**
	 * Restarted on every volume press while the top bar is visible, so the bar stays up while the
	 * user keeps pressing.
	 */
	final HideBarTimer hideBarTimer = new HideBarTimer(this);
	/**
	 * Must name the same table that onCreate creates and onDestroy queries by its literal name.
	 */
	private String historyTable = "HISTPODCAST";

	/**
	 * Registered in onCreate and unregistered in onDestroy, so it listens for the whole life of
	 * the screen, paused or not.
	 */
	private final BroadcastReceiver mediaEjectReceiver = new AudioPodcastEjectReceiver(this);

	@Override
	protected void onStart(){
		super.onStart();
		// Created on the first start and reused on later restarts.
		if (statusBarHelper == null){
			statusBarHelper = new StatusBarHelper(getApplicationContext());
		}
		try{
			if (statusBarHelper.isAvailable()){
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
		// Read later by onStart and onResume, which both run after onCreate, so it is set before
		// they use it.
		prefs = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());
		setContentView(R.layout.podcast_face);
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		artistName = "";
		albumName = "";
		titleName = "";
		defaultCover = getResources().getDisplayMetrics().widthPixels;
		imageLoader = new WebImageLoader(getApplicationContext());
		playPauseButton = (PlayPauseButton) findViewById(R.id.ImageButton02);
		// The button is inert and dimmed until AudioPodcastProgressTimer sees the player prepared.
		playPauseButton.setOnClickListener(null);
		playPauseButton.setDimmed(true);
		this.nowPlayingBar = (LinearLayout) findViewById(R.id.topcontrolbar);
		// Hidden until a volume key press slides it in.
		nowPlayingBar.setVisibility(LinearLayout.GONE);
		this.loadingView = (FrameLayout) findViewById(R.id.loadingframe);
		loadingView.addView(new ProgL(getApplicationContext()).setBarColor(ThemeColors.getThemeColor()));
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		volumeView = (TextView) findViewById(R.id.topbar_volumetext);
		volumeView.setTextColor(ThemeColors.getThemeColor());
		volumeView.setTypeface(FontManager.regularFont);
		artistText = (TextView) findViewById(R.id.TextView_artistname);
		artistText.setTypeface(FontManager.lightFont);
		albumText = (TextView) findViewById(R.id.TextView_albumname);
		albumText.setTypeface(FontManager.lightFont);
		titleText = (TextView) findViewById(R.id.TextView_songname);
		titleText.setTypeface(FontManager.lightFont);
		currentTimeText = (TextView) findViewById(R.id.Text_currentpos);
		currentTimeText.setTypeface(FontManager.regularFont);
		remainingTimeText = (TextView) findViewById(R.id.Text_duration);
		remainingTimeText.setTypeface(FontManager.regularFont);
		homeButton = (ImageButton) findViewById(R.id.homejumper);
		homeButton.setAlpha(homeAlpha);
		homeButton.setOnClickListener(new AudioPodcastMiniLauncherClickListener(this));
		// The labels show the extras until the service's SERVICECHANGE broadcast arrives. Screens
		// opened from the history or the player pass none.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			artistName = extras.getString("artist");
			albumName = extras.getString("album");
			titleName = extras.getString("title");
			titleText.setText(titleName);
			artistText.setText(artistName);
			albumText.setText(albumName);
		} 
		coverImage = (ImageView)findViewById(R.id.ImageView_albumart);
		seekBar = (SeekBar) findViewById(R.id.SeekBar01);
		seekBar.setEnabled(false);
		progressTimer = new AudioPodcastProgressTimer(this);
		// Media eject intents carry a file: URI, and a filter with no data scheme does not match
		// intents that have data; the scheme plus any authority lets the receiver see ejects of
		// any volume.
		IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_EJECT);
		filter.addDataScheme("file");
		filter.addDataAuthority("*", null);
		registerReceiver(mediaEjectReceiver, filter);
		seekBar.setOnSeekBarChangeListener(new AudioPodcastSeekBarListener(this));
		try{
			// If the database cannot be opened or the table created, the screen closes, because
			// onDestroy's history bookkeeping depends on it.
			DbHelper.open(getApplicationContext());
			DbHelper.execute("CREATE TABLE IF NOT EXISTS HISTPODCAST (POD_TITLE VARCHAR, POD_OWNER VARCHAR, "+
					"POD_LINK VARCHAR, POD_IMGURL VARCHAR, POD_DURATION INTEGER, POD_LOCATION INTEGER, POD_ALBUM VARCHAR);");
		}catch(Exception e){
			finish();
		}
	}



	@Override
	public void onDestroy(){
		// Worked example: with duration 60000 and position 45000 the position is saved. At
		// position 50000 it is not, because 60000 is not greater than 50000 + 10000.
		try{
			if (DbHelper.isOpen()){
				// Save the position only when more than 3 s were heard and over 10 s remain
				if (duration > position + 10000 && position > 3000){
					ContentValues vals = new ContentValues();
					// The title is stored URL-encoded as UTF-8, and the WHERE clauses below encode
					// it the same way, so the encoded title acts as the row key.
					vals.put("POD_TITLE", URLEncoder.encode(titleName, "UTF-8"));
					vals.put("POD_ALBUM", URLEncoder.encode(albumName, "UTF-8"));
					vals.put("POD_OWNER", URLEncoder.encode(artistName, "UTF-8"));
					vals.put("POD_LINK", currentUrl);
					vals.put("POD_IMGURL", podcastImageUrl);
					vals.put("POD_DURATION", duration);
					vals.put("POD_LOCATION", position);
					// Look up a row with this title: update it if found, insert otherwise, so each
					// title has a single row.
					Cursor cc = DbHelper.query("SELECT POD_TITLE FROM HISTPODCAST WHERE "+
							"POD_TITLE = '"+URLEncoder.encode(titleName, "UTF-8")+"'", null);
					if (cc != null && cc.getCount() > 0){
						DbHelper.updateRows(historyTable, vals, "POD_TITLE = '"+URLEncoder.encode(titleName, "UTF-8")+"'", null);
					}else{
						DbHelper.insertRow(historyTable, vals);
					}
					cc.close();
				}else if (position > 3000){
					DbHelper.deleteRows(historyTable,"POD_TITLE ='"+URLEncoder.encode(titleName, "UTF-8")+"'");
				}
			}
		}catch (Exception e){}
		// The teardown releases the image loader, clears the cover bitmap and drops references to
		// the timer, connection, preferences and service.
		unregisterReceiver(mediaEjectReceiver);
		if (imageLoader != null){
			imageLoader.release();
		}
		coverImage.setImageBitmap(null);
		progressTimer = null;
		serviceConnection = null;
		prefs = null;
		playbackService = null;
		MusicLibraryUtils.releaseView(findViewById(R.id.foreground));
		super.onDestroy();
	}


	@Override
	protected void onPause() {
		super.onPause();
		if (imageLoader != null){
			imageLoader.pause();
		}
		// Each unregister and unbind is wrapped so that a failure does not stop the rest of
		// onPause.
		try{
			unregisterReceiver(nowPlayingReceiver);
		}catch(Exception e){}
		try{
			this.unbindService(serviceConnection);				
		}catch(Exception e){}
		// The progress timer stops while the screen is hidden.
		progressTimer.cancel();
		coverImage.setVisibility(View.VISIBLE);
		// Pairs with the registration in onResume.
		unregisterReceiver(powerReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		try{
			// A new connection is made on each resume because onPause unbinds the previous one.
			// The service is started before binding with flags 0: without BIND_AUTO_CREATE the
			// bind alone would not create it, and starting it keeps it running after unbind.
			Intent serviceIntent = new Intent(getApplicationContext(), PlaybackService.class);
			serviceConnection = new AudioPodcastServiceConnection(this);
			startService(serviceIntent);
			this.bindService(serviceIntent, serviceConnection, 0);
		}catch(Exception e){ ;}
		IntentFilter powerFilter = new IntentFilter();
		// BATTERY_CHANGED is sticky, so the receiver gets the current battery state as soon as it
		// is registered.
		powerFilter.addAction("android.intent.action.ACTION_POWER_CONNECTED");
		powerFilter.addAction("android.intent.action.ACTION_POWER_DISCONNECTED");
		powerFilter.addAction("android.intent.action.BATTERY_CHANGED");
		registerReceiver(powerReceiver, powerFilter);
		// In fullscreen mode the in-layout bar LinearLayout05 is shown and the window drops the
		// system status bar; otherwise the bar is hidden and the window keeps the status bar.
		if (prefs.getBoolean("fullscreen_check", true)){
			((LinearLayout)findViewById(R.id.LinearLayout05)).setVisibility(View.VISIBLE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}else{
			((LinearLayout)findViewById(R.id.LinearLayout05)).setVisibility(View.GONE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// The theme colour may have changed while the screen was away, for example in
		// SettingsActivity opened by the Menu key, so the volume text is recoloured.
		if (themeColor != ThemeColors.getThemeColor()){
			themeColor = ThemeColors.getThemeColor();
			volumeView.setTextColor(themeColor);
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Volume and Menu keys are always consumed; any other key goes to the default handling.
		boolean success = false;
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				|| keyCode == KeyEvent.KEYCODE_MENU){	
			if (keyCode == KeyEvent.KEYCODE_MENU){
				startActivity(new Intent(this.getApplicationContext(), SettingsActivity.class));
				success = true;
			}else{
				// The first volume press only reveals the bar and leaves the volume unchanged.
				// Presses while the bar is visible change the volume and restart the 3 s hide
				// timer.
				if (nowPlayingBar.getVisibility() != LinearLayout.VISIBLE){
					int currentVol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
					String curr = String.valueOf(currentVol);
					// Pads to two digits: volume 7 shows as "07", 12 stays "12".
					if (curr.length() < 2){
						curr = "0"+curr;
					}
					volumeView.setText(curr);
					// Slides the bar from 100 px above its place down into place over 200 ms.
					TranslateAnimation anim = new TranslateAnimation(0, 0, -100,0 );
					anim.setDuration(200);
					nowPlayingBar.setVisibility(LinearLayout.VISIBLE);
					anim.setAnimationListener(new AnimationEndStarter(this));
					nowPlayingBar.startAnimation(anim);
					success = true;
				}else{
					hideBarTimer.cancel();
					hideBarTimer.start();
					if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN){
						audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
					}else{
						audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);
					}
					// The level is read back after adjusting, so the text shows the real volume;
					// at maximum a raise leaves it unchanged.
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
			success = super.onKeyDown(keyCode, event);
		}
		return success;
	}


	/** The service went away: the screen closes. */
	void onPlaybackServiceLost() {
		finish();
	}

	/**
	 * Set when the activity is constructed and compared in onResume to catch later theme changes.
	 */
	private int themeColor = ThemeColors.getThemeColor();
	private BroadcastReceiver powerReceiver = new AudioPodcastPowerReceiver(this);
}
