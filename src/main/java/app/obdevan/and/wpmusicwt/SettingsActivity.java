/*
 * Builds the preferences screen. onCreate binds each checkbox and text field to its
 * shared-preference key and attaches a listener. Audio-effect controls are filled in separately by
 * initAudioEffects from the bound playback service. onStart adjusts the system status bar, and
 * onResume starts and binds the playback service and reapplies fullscreen, accent colour and the
 * stored video locations. onPause releases and unbinds the service. onKeyDown turns the volume
 * keys into an animated top bar that shows and changes the music-stream volume.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Virtualizer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.List;

import de.umass.lastfm.Session;
import app.obdevan.customview.PlayPauseButton;

import com.taltelio.android.wp7ui.AccentColors;
import com.taltelio.android.wp7ui.widget.WPDigitalClock;

public class SettingsActivity extends MediaActivity {
	com.taltelio.android.wp7ui.app.WPMessageBox wp7Helper;
	private LinearLayout themeClicker;
	/**
	 * Only the initial value; onResume overwrites it from the themecolor preference.
	 */
	private int themeColor = ThemeColors.getThemeColor();
	private TextView musicLocationView,videoLocationView,smallHeader,largeHeader,lastfmText,clearCacheView;
	Session lastfmSession = null;
	/** Told by LockscreenCheckListener when the lock-screen controls setting changes. */
	LockscreenCallback lockscreenCallback;

	/**
	 * Gets the new lock-screen controls state as a boxed Boolean.
	 */
	interface LockscreenCallback {
		void onChanged(Boolean enabled);
	}
	EditText musicInput,videoInput;
	private CheckBox screenOnCheck,albumArtCheck,colorifyCheck,showJumpTileCheck,otherDataCheck,download_lyricsCheck,checklockscreen,animPanoCheck,hideHomeCheck,fontsCheck,pluginsCheck,fullscreenCheck, beatsAudioCheck,headsetCheck,newPlayerCheck,blackWhiteImagesCheck,playHomeAlbumsCheck,downloadWifiCheck,podcastNotifyCheck;
	ProgL progressView;
	CheckBox eqCheck,virtualizerCheck,bassBoostCheck,autoGenreCheck,submitLikesCheckBox,scrobbleCheckBox,nowPlayingCheckBox;
	SeekBar virtualizerSeekBar,bassBoostSeekBar;
	/**
	 * Created on the main thread, so it posts back to the UI thread.
	 */
	Handler handler = new Handler();
	String musicDir,videoDir;
	TextView downloadLocationView,homeNameView;
	/**
	 * Created lazily in onStart with the application context, so it is built once per activity
	 * instance and kept across restarts.
	 */
	private StatusBarController audioEffects;
	/**
	 * Index into MusicLibraryUtils.storageDirectories for podcast downloads; only read when the
	 * API level is 14 or higher.
	 */
	int downloadLocation = 0;

	@Override
	protected void onStart() {
		super.onStart();
		if (audioEffects==null)
			audioEffects=new StatusBarController(getApplicationContext());
		try{
			// With the controller available and fullscreen on, the status bar is tinted dim black
			// and the in-app clock hidden; with fullscreen off it is restored and the clock's
			// visibility is left alone. With no controller the clock is always shown. Any
			// exception skips the rest.
			if(audioEffects.isAvailable()){
				if(preferences.getBoolean("fullscreen_check", true)){
					audioEffects.setColor(ThemeColors.dimBlack);
					((WPDigitalClock)findViewById(R.id.statusbar)).setVisibility(View.INVISIBLE);
				} else {
					audioEffects.restore();
				}
			} else {
				((WPDigitalClock)findViewById(R.id.statusbar)).setVisibility(View.VISIBLE);
			}
		}catch(Exception e){}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		// The settings button is hidden because this screen is the settings.
		findViewById(R.id.settingsbutton).setVisibility(View.GONE);
		smallHeader = (TextView) findViewById(R.id.TextView_small_header);
		smallHeader.setTypeface(FontManager.boldFont);
		smallHeader.setText(getString(R.string.application_name).toUpperCase());
		LinearLayout dl = (LinearLayout)findViewById(R.id.blank);
		dl.setOnTouchListener(new SettingsTouchListener(this));
		clearCacheView = (TextView) findViewById(R.id.clearcache);
		clearCacheView.setTypeface(FontManager.lightFont);
		clearCacheView.setText(R.string.image_cache); 
		clearCacheView.setOnClickListener(new ImageCacheClickListener(this ));
		lastfmText = (TextView) findViewById(R.id.Lastfmtext);
		lastfmText.setTypeface(FontManager.lightFont);
		lastfmText.setOnClickListener(new LastfmSignInClickListener(this));
		TextView textView8 = (TextView)findViewById(R.id.ed_mu_hd);
		textView8.setText(getString(R.string.music_videos_location).toUpperCase());
		textView8.setTypeface(FontManager.boldFont);
		TextView textView9 = (TextView)findViewById(R.id.ed_vd_hd);
		textView9.setText(getString(R.string.movie_videos_location).toUpperCase());
		textView9.setTypeface(FontManager.boldFont);
		TextView textView10 = (TextView)findViewById(R.id.TextView08);
		textView10.setText(getString(R.string.home_screen_name).toUpperCase());
		textView10.setTypeface(FontManager.boldFont);
		TextView textView11 = (TextView)findViewById(R.id.aboutMe);
		textView11.setTypeface(FontManager.regularFont);
		textView11.setText(new StringBuilder("Developed by:").append("\n").append("Alex Morgan").append(" ").append("\n")
				.append("Sam Carter").append("\n\n")
				.append("Translations by:").append("\n").append("Jordan Blake").append(" ").append("\n")
				.append("Casey Reed").append(" ").append("-  ").append("@casey_example").append("\n")
				.append("Riley Quinn").toString());
		musicLocationView = (TextView)findViewById(R.id.editmusic);
		musicLocationView.setTypeface(FontManager.lightFont);
		musicLocationView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		// Both location fields fall back to fixed paths when the preference is unset, and onResume
		// refreshes them from the same keys.
		musicLocationView.setText(preferences.getString("editmusic0","/Videos/music"));
		musicLocationView.setOnClickListener(new MusicVideosLocationClickListener( this ));
		videoLocationView = (TextView)findViewById(R.id.editvideos);
		videoLocationView.setTypeface(FontManager.lightFont);
		videoLocationView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		videoLocationView.setText(preferences.getString("editmovies0", "/Videos/movies"));
		videoLocationView.setOnClickListener(new MovieVideosLocationClickListener(this));
		homeNameView = (TextView)findViewById(R.id.EditText_home);
		homeNameView.setTypeface(FontManager.lightFont);
		// With no stored device name the field shows a placeholder string resource instead.
		homeNameView.setText(preferences.getString("devicename", getString(R.string.click_clac)));
		homeNameView.setOnClickListener(new HomeScreenNameClickListener(this));

		topControlBar = (LinearLayout)findViewById(R.id.topcontrolbar);
		// The top bar stays gone until a volume key is pressed; see onKeyDown.
		topControlBar.setVisibility(View.GONE);
		playPauseButton=(PlayPauseButton) findViewById(R.id.topbar_play);
		skipForwardButton=(ImageButton)findViewById(R.id.topbar_skipf);
		skipBackButton=(ImageButton)findViewById(R.id.topbar_skipb);
		trackProgressText=(TextView)findViewById(R.id.topbar_trackprog);
		trackProgressText.setEllipsize(null);
		trackTitleText=(TextView)findViewById(R.id.topbar_tracktitle);
		trackTitleText.setTypeface(FontManager.lightFont);
		volumeText=(TextView)findViewById(R.id.topbar_volumetext);
		volumeText.setTypeface(FontManager.regularFont);
		volumeText.setTextColor(ThemeColors.getThemeColor());
		
		((TextView)findViewById(R.id.textView3)).setTypeface(FontManager.lightFont);
		
		themeClicker = (LinearLayout)findViewById(R.id.themeclicker);
		
		themeClicker.setOnClickListener(new AccentSelectorClickListener(this));
		fullscreenCheck = (CheckBox)findViewById(R.id.checkBox1);
		fullscreenCheck.setTypeface(FontManager.lightFont);
		// Each checkbox gets its stored value before its listener is attached, so loading the
		// saved state does not fire the listener.
		fullscreenCheck.setChecked(preferences.getBoolean("fullscreen_check", true));
		fullscreenCheck.setOnCheckedChangeListener(new FullscreenCheckListener(this ));
		
		final LinearLayout audioFXLayout = (LinearLayout) findViewById(R.id.beatsbox);
		
		// the Beats Audio option only makes sense where HTC's sound enhancer settings exist
		final Intent i = new Intent("com.htc.HtcSoundEnhancerSetting.ShowSettingPage");
		
		List<ResolveInfo> activities = getPackageManager().queryIntentActivities(
				i, 0);
		
		// The section is only shown when at least one activity can handle this intent.
		if (activities.isEmpty())
			audioFXLayout.setVisibility(View.GONE);
		else
			audioFXLayout.setVisibility(View.VISIBLE);
		
		beatsAudioCheck = (CheckBox)findViewById(R.id.beats_audio);
		beatsAudioCheck.setTypeface(FontManager.lightFont);
		beatsAudioCheck.setChecked(preferences.getBoolean("beats_audio", false));
		beatsAudioCheck.setOnCheckedChangeListener(new BeatsAudioCheckListener(this ));
		
		blackWhiteImagesCheck = (CheckBox)findViewById(R.id.bw_images);
		blackWhiteImagesCheck.setTypeface(FontManager.lightFont);
		blackWhiteImagesCheck.setChecked(preferences.getBoolean("bw_images", false));
		blackWhiteImagesCheck.setOnCheckedChangeListener(new BwImagesListener(this ));
		
		headsetCheck = (CheckBox)findViewById(R.id.CheckBox01);
		headsetCheck.setTypeface(FontManager.lightFont);
		headsetCheck.setChecked(preferences.getBoolean("headset_check", false));
		headsetCheck.setOnCheckedChangeListener(new HeadsetCheckListener(this ));
		fontsCheck = (CheckBox)findViewById(R.id.fonts_check);
		fontsCheck.setTypeface(FontManager.lightFont);
		fontsCheck.setChecked(preferences.getBoolean("fonts_check", false));
		fontsCheck.setOnCheckedChangeListener(new FontsCheckListener(this ));
		fontsCheck.setOnLongClickListener(new FontsLongClickListener(this));     
		pluginsCheck = (CheckBox)findViewById(R.id.CheckPlugins);
		pluginsCheck.setTypeface(FontManager.lightFont);
		// The plugins box is hidden but still loaded and wired, so the preference keeps its value.
		pluginsCheck.setVisibility(View.GONE);
		pluginsCheck.setChecked(preferences.getBoolean("checkPlugins", false));
		pluginsCheck.setOnCheckedChangeListener(new CheckPluginsListener(this ));
		animPanoCheck = (CheckBox)findViewById(R.id.anim_pano);
		animPanoCheck.setTypeface(FontManager.lightFont);
		animPanoCheck.setChecked(preferences.getBoolean("anim_pano", false));
		animPanoCheck.setOnCheckedChangeListener(new AnimPanoListener(this ));
		hideHomeCheck = (CheckBox)findViewById(R.id.checkhome);
		hideHomeCheck.setTypeface(FontManager.lightFont);
		hideHomeCheck.setChecked(preferences.getBoolean("hide_home", false));
		hideHomeCheck.setOnCheckedChangeListener(new HideHomeListener(this ));
		downloadWifiCheck = (CheckBox)findViewById(R.id.down_podcast);
		downloadWifiCheck.setTypeface(FontManager.lightFont);
		downloadWifiCheck.setChecked(preferences.getBoolean("download_wifi", true));
		downloadWifiCheck.setOnCheckedChangeListener(new DownloadWifiListener(this ));
		podcastNotifyCheck = (CheckBox)findViewById(R.id.notif_podcast);
		podcastNotifyCheck.setTypeface(FontManager.lightFont);
		podcastNotifyCheck.setChecked(preferences.getBoolean("PodcastNotify", false));
		podcastNotifyCheck.setOnCheckedChangeListener(new PodcastNotifyListener(this ));
		// Lock-screen controls, the disabled over-scroll and the podcast download location are
		// only set up on API 14 and above.
		if(Build.VERSION.SDK_INT>=14){
			View lockButton = findViewById(R.id.lockscreen_controls);
			lockButton.setVisibility(View.VISIBLE);
			((ScrollView)findViewById(R.id.ScrollView01)).setOverScrollMode(View.OVER_SCROLL_NEVER);
			TextView dPodText = (TextView)findViewById(R.id.ed_pdl);
			dPodText.setTypeface(FontManager.boldFont);
			dPodText.setVisibility(View.VISIBLE);
			// SharedPreferences.getInt throws ClassCastException when the stored value is not an
			// int; the catch falls back to MODE_FIRST.
			try{downloadLocation = preferences.getInt("pod_down_loc", MyDownloadsXtra.MODE_FIRST);}catch(Exception e){downloadLocation=MyDownloadsXtra.MODE_FIRST;}
			downloadLocationView = (TextView)findViewById(R.id.dlocation);
			downloadLocationView.setTypeface(FontManager.lightFont);
			downloadLocationView.setVisibility(View.VISIBLE);
			int podIndex=downloadLocation;
			// A failed read leaves podIndex at downloadLocation; the value picks the
			// storageDirectories entry shown as the location text.
			try{podIndex=preferences.getInt("pod_down_loc", 0);}catch(Exception e){}
			downloadLocationView.setText(MusicLibraryUtils.storageDirectories[podIndex]);
			downloadLocationView.setOnClickListener(new PodcastLocationClickListener(this));
		}
		checklockscreen=(CheckBox) findViewById(R.id.checklockscreen);
		checklockscreen.setTypeface(FontManager.lightFont);
		// Lock-screen controls default to on, unlike most options here, which default to off.
		checklockscreen.setChecked(preferences.getBoolean("checklockscreen",true));
		checklockscreen.setOnCheckedChangeListener(new LockscreenCheckListener(this ));
		download_lyricsCheck = (CheckBox)findViewById(R.id.Checklrc);
		download_lyricsCheck.setTypeface(FontManager.lightFont);
		download_lyricsCheck.setChecked(preferences.getBoolean("download_lyrics", false));
		download_lyricsCheck.setOnCheckedChangeListener(new DownloadLyricsListener(this));
		screenOnCheck = (CheckBox)findViewById(R.id.CheckBox02);
		screenOnCheck.setTypeface(FontManager.lightFont);
		screenOnCheck.setChecked(preferences.getBoolean("screenon_check", false));
		screenOnCheck.setOnCheckedChangeListener(new ScreenOnListener(this ));
		newPlayerCheck = (CheckBox)findViewById(R.id.CheckNewPL);
		newPlayerCheck.setTypeface(FontManager.lightFont);
		newPlayerCheck.setChecked(preferences.getBoolean("newplayer", false));
		newPlayerCheck.setOnCheckedChangeListener(new NewPlayerListener(this ));
		playHomeAlbumsCheck = (CheckBox)findViewById(R.id.checkBox_pa);
		playHomeAlbumsCheck.setTypeface(FontManager.lightFont);
		playHomeAlbumsCheck.setChecked(preferences.getBoolean("play_home_albums", false));
		playHomeAlbumsCheck.setOnCheckedChangeListener(new PlayHomeAlbumsListener(this ));
		albumArtCheck = (CheckBox)findViewById(R.id.CheckBox03);
		albumArtCheck.setTypeface(FontManager.lightFont);
		albumArtCheck.setChecked(preferences.getBoolean("albumart_check", false));
		albumArtCheck.setOnCheckedChangeListener(new AlbumArtCheckListener(this ));
		colorifyCheck = (CheckBox)findViewById(R.id.colorify);
		colorifyCheck.setTypeface(FontManager.lightFont);
		colorifyCheck.setChecked(preferences.getBoolean("colorify", false));
		colorifyCheck.setOnCheckedChangeListener(new ColorifyCheckListener(this ));
		showJumpTileCheck = (CheckBox)findViewById(R.id.CheckBox0x);
		showJumpTileCheck.setTypeface(FontManager.lightFont);
		showJumpTileCheck.setChecked(preferences.getBoolean("showjumptile_check", true));
		showJumpTileCheck.setOnCheckedChangeListener(new ShowJumpTileCheckListener(this ));
		otherDataCheck = (CheckBox)findViewById(R.id.CheckBox04);
		otherDataCheck.setTypeface(FontManager.lightFont);
		otherDataCheck.setChecked(preferences.getBoolean("otherdata_check", true));
		otherDataCheck.setOnCheckedChangeListener(new OtherDataCheckListener(this ));
		
		// Only looked up here; initAudioEffects sets their range, progress and listeners once the
		// effects are known.
		virtualizerSeekBar = (SeekBar)findViewById(R.id.SeekBar01);
		bassBoostSeekBar = (SeekBar)findViewById(R.id.SeekBar02);
		largeHeader = (TextView) findViewById(R.id.TextView_large_header);
		largeHeader.setTypeface(FontManager.lightFont);
		largeHeader.setText(R.string.preferences);
		// All inherited top-bar fields are assigned before initTopBar runs.
		super.initTopBar();
	}

	// wires the virtualizer, bass boost and equalizer controls to the effects the playback service offers
	static void initAudioEffects(SettingsActivity activity) {
		// Needs activity.playbackService to be non-null, since every branch reads effects from it.
		activity.virtualizerCheck = (CheckBox)activity.findViewById(R.id.CheckBox05);
		activity.virtualizerCheck.setTypeface(FontManager.lightFont);
		// A null virtualizer leaves its checkbox and seek bar untouched, so they keep whatever
		// visibility the layout gives them.
		Virtualizer virtualizer = activity.playbackService.getVirtualizer();
		if (virtualizer != null) {
			activity.virtualizerCheck.setVisibility(View.VISIBLE);
			activity.virtualizerCheck.setChecked(activity.preferences.getBoolean("virtualizer_check", false));
			// The seek bar is only enabled while the stored virtualizer_check flag is on; the
			// toggle listener gets the same virtualizer instance.
			activity.virtualizerSeekBar.setEnabled(activity.preferences.getBoolean("virtualizer_check", false));
			activity.virtualizerCheck.setOnCheckedChangeListener(new VirtualizerToggleListener(activity, virtualizer));
			// Android effect strengths run 0 to 1000, so the seek bar maps one step to one unit; a
			// strength of 500 shows at the midpoint.
			activity.virtualizerSeekBar.setMax(1000);
			activity.virtualizerSeekBar.setVisibility(View.VISIBLE);
			activity.virtualizerSeekBar.setProgress(virtualizer.getRoundedStrength());
			// The secondary progress marks the strength the bar opened with.
			activity.virtualizerSeekBar.setSecondaryProgress(virtualizer.getRoundedStrength());
			activity.virtualizerSeekBar.setOnSeekBarChangeListener(new VirtualizerSeekBarListener(activity, virtualizer));
		}
		activity.bassBoostCheck = (CheckBox)activity.findViewById(R.id.CheckBox06);
		activity.bassBoostCheck.setTypeface(FontManager.lightFont);
		// Bass boost follows the same pattern as the virtualizer, driven by bassboost_check.
		BassBoost boost = activity.playbackService.getBassBoost();
		if (boost != null) {
			activity.bassBoostCheck.setVisibility(View.VISIBLE);
			activity.bassBoostCheck.setChecked(activity.preferences.getBoolean("bassboost_check", false));
			activity.bassBoostSeekBar.setEnabled(activity.preferences.getBoolean("bassboost_check", false));
			activity.bassBoostCheck.setOnCheckedChangeListener(new BassBoostToggleListener(activity, boost));
			activity.bassBoostSeekBar.setMax(1000);
			activity.bassBoostSeekBar.setVisibility(View.VISIBLE);
			activity.bassBoostSeekBar.setProgress(boost.getRoundedStrength());
			activity.bassBoostSeekBar.setSecondaryProgress(boost.getRoundedStrength());
			activity.bassBoostSeekBar.setOnSeekBarChangeListener(new BassBoostSeekBarListener(activity, boost));
		}
		// The equalizer block is shown only when the service holds an equalizer.
		if (activity.playbackService.equalizer != null) {
			((LinearLayout)activity.findViewById(R.id.linearLayout_eqlzr)).setVisibility(View.VISIBLE);
			activity.autoGenreCheck = (CheckBox)activity.findViewById(R.id.eq_check_auto_genre);
			activity.autoGenreCheck.setTypeface(FontManager.lightFont);
			// Auto-genre shows as checked only when both flags are on, so eq_check false with
			// eq_check_auto_genre true displays unchecked.
			activity.autoGenreCheck.setChecked(activity.preferences.getBoolean("eq_check", false)
					&& activity.preferences.getBoolean("eq_check_auto_genre", false));
			activity.autoGenreCheck.setOnCheckedChangeListener(new AutoGenreEqCheckListener(activity));
			activity.eqCheck = (CheckBox)activity.findViewById(R.id.eq_check);
			activity.eqCheck.setTypeface(FontManager.lightFont);
			activity.eqCheck.setChecked(activity.preferences.getBoolean("eq_check", false));
			activity.eqCheck.setOnCheckedChangeListener(new EqCheckListener(activity));
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Later getIntent calls see this intent; nothing on screen is rebuilt from it.
		setIntent(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		Intent bindIntent = new Intent(getApplicationContext(),
				PlaybackService.class);
		serviceConnection = new SettingsServiceConnection(this);
		startService(bindIntent);
		// Flags 0 does not create the service, so the startService call before it is what starts
		// it.
		bindService(bindIntent, serviceConnection, 0);
		// Fullscreen defaults to on; it shows the in-layout bar and sets the window flags one way,
		// and the other branch reverses both.
		if(preferences.getBoolean("fullscreen_check", true)){
			((LinearLayout)findViewById(R.id.LinearLayout02)).setVisibility(View.VISIBLE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}else{
			((LinearLayout)findViewById(R.id.LinearLayout02)).setVisibility(View.GONE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// Defaults to cyan when no accent is stored; the swatch and the volume text both take this
		// colour.
		themeColor=preferences.getInt("themecolor", AccentColors.CYAN);
		((ImageView)findViewById(R.id.imageView1)).setBackgroundColor(themeColor);
		volumeText.setTextColor(themeColor);
		// Reloaded so that locations saved while the activity was paused show up.
		musicLocationView.setText(preferences.getString("editmusic0","/Videos/music"));
		videoLocationView.setText(preferences.getString("editmovies0", "/Videos/movies"));
	}
	

	@Override
	public void onPause() {
		super.onPause();
		try {
			// Exceptions are swallowed so the unbind below still runs.
			playbackService.release();
		} catch (Exception e) {
		}
		try {
			unbindService(serviceConnection);
		} catch (Exception e) {
		}
	}

	@Override
	public void onDestroy() {
		// References are cleared before the view tree is released and super.onDestroy runs last.
		wp7Helper=null;
		lastfmSession = null;
		MusicLibraryUtils.releaseView(findViewById(R.id.RelativeLayout01));
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only volume up, volume down and menu are handled here; every other key goes to the
		// superclass.
		if (!(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_MENU)) {
			return super.onKeyDown(keyCode, event);
		} else {
			// Menu is consumed without any action.
			if (keyCode == KeyEvent.KEYCODE_MENU)
				return true;
			else {
				// The playback controls row is hidden only when the service is bound and not
				// playing; with no service it stays visible.
				if (playbackService!=null&&!playbackService
						.isPlaying())
					((LinearLayout)findViewById(R.id.topcon)).setVisibility(View.GONE);
				else
					((LinearLayout)findViewById(R.id.topcon)).setVisibility(View.VISIBLE);
				// The first volume press only reveals the bar and shows the current volume without
				// changing it.
				if (topControlBar.getVisibility() != View.VISIBLE) {
					String vol = String.valueOf(audioManager
							.getStreamVolume(AudioManager.STREAM_MUSIC));
					// Single digits get a leading zero, so a volume of 7 shows as 07 while 12
					// stays 12.
					volumeText.setText((vol.length() < 2) ? "0"+ vol : vol);
					// Slides the bar in from 450 pixels above its place over 200 ms.
					TranslateAnimation listAnimation = new TranslateAnimation(
							0, 0, -450, 0);
					listAnimation.setDuration(200);
					topControlBar.setVisibility(View.VISIBLE);
					topBarShown = true;
					listAnimation
							.setAnimationListener(new SettingsAnimationListener(this));
					topControlBar.startAnimation(listAnimation);
				} else {
					// Further presses while the bar is visible restart the hide timer and then
					// step the volume once.
					hideTimer.cancel();
					hideTimer.start();
					// Flag 0 changes the music stream volume without showing the system volume UI.
					if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
						audioManager.adjustStreamVolume(
								AudioManager.STREAM_MUSIC,
								AudioManager.ADJUST_LOWER,
								0);
					else
						audioManager.adjustStreamVolume(
								AudioManager.STREAM_MUSIC,
								AudioManager.ADJUST_RAISE,
								0);
					String vol = String.valueOf(audioManager
							.getStreamVolume(AudioManager.STREAM_MUSIC));
					volumeText.setText((vol.length() < 2) ? "0"+ vol : vol);
				}
			}
		}
		// Volume and menu keys are always consumed, so the system does not handle them too.
		return true;
	}

}
