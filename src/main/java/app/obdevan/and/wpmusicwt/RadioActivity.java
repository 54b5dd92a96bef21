/*
 * Shows one radio station and its playback, recording and favourite controls. onCreate reads the
 * station name, URL and bitrate from the launching intent and builds the views. It also checks the
 * favourites table to light the star and attaches click listeners that receive this activity.
 * onResume starts and binds PlaybackService through a new RadioServiceConnection and applies the
 * fullscreen preference and theme colour; onPause cancels both timers and unbinds. Static helpers
 * that take the activity as a parameter change its recording state and fields from outside.
 * onDestroy stops any recorder, deletes the temporary file and unregisters the media-eject
 * receiver that onCreate registered.
 */
package app.obdevan.and.wpmusicwt;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.obdevan.customview.PlayPauseButton;
import app.obdevan.customview.RecordButton;
import app.obdevan.customview.StarPlusMinusButton;

import com.taltelio.android.wp7ui.widget.WPDigitalClock;

import java.io.File;
import java.net.URLDecoder;

/**
 * Plays a radio stream and provides controls for favourites, stream recording and play/pause.
 */
public class RadioActivity extends Activity {
	
	//Shared preferences (settings)
    private SharedPreferences prefs;

     //Views
     TextView channelNameView, currentPosView;
     private TextView channelInfoView;
     private TextView volumeTextView;
     LinearLayout topControlBar;
     StarPlusMinusButton favoriteButton;
     RecordButton recordButton;
     PlayPauseButton playPauseButton;
     
     //Other variables
     DiskCache recordings;
     /**
      * onDestroy calls stopAndGetPath on this recorder and drops it when it is non-null.
      */
     StreamRecorder poller;
     /**
      * Registered in onCreate for media-eject broadcasts and unregistered in onDestroy, so the two
      * calls must stay paired.
      */
     private final BroadcastReceiver mediaEjectReceiver = new RadioEjectReceiver(this);
  
     /**
      * tempFilePath starts null; onDestroy deletes the file at this path only when it has been set
      * and exists.
      */
     String displayTitle, tempFilePath = null, bitrate, stationName, stationUrl;
     
     /**
      * recordingEnabled is written by setRecordingEnabled and enableRecording.
      */
     boolean recordLocked=false, recordingEnabled=false;
	 ProgL progressBar;
	 private StatusBarHelper fullscreenHelper;
	 /**
	  * Alpha value given to the home button in onCreate.
	  */
	 private final int dimAlpha = 80;
	 private ImageButton homeButton;
	 PlaybackService playbackService;
	 PlaybackMonitorTimer clockTimer;
	 RefreshTimer progressTimer;
     private AudioManager audioManager;
     /**
      * Theme colour captured when the activity is built; onResume compares it with the current
      * theme colour to recolour views only after a change.
      */
     private int accentColor = ThemeColors.getThemeColor();
     /**
      * Restarted on each volume key press while the top bar is already visible.
      */
     final RadioSlideOutTimer volumeHideTimer = new RadioSlideOutTimer(this);
     private Bundle extras;
     
   
     private SeekBar seekBar;
     TextView nextTrack0View, nextTrack1View, nextTrack2View, nextTrack3View;
     ServiceConnection serviceConnection;
     @Override
     protected void onStart() {
     	super.onStart();
     	// Created once on the first start and reused on later starts.
     	if (fullscreenHelper == null)
     	    fullscreenHelper = new StatusBarHelper(getApplicationContext());
     		// Any exception from the status bar helper or the clock lookup is swallowed, leaving
     		// the status bar as it was.
     		try {
     	if (fullscreenHelper.isSupported())
     	{
     		  // The preference defaults to true, so with nothing stored the dimmed bar is applied
     		  // and the layout's own clock is hidden.
     		  if (prefs.getBoolean("fullscreen_check", true))
     		    {
     			fullscreenHelper.apply(ThemeColors.dimBlack);
     			WPDigitalClock sBarClock = (WPDigitalClock) findViewById(R.id.statusbar);
     			   sBarClock.setVisibility(View.INVISIBLE);	
     		    }
     		  else fullscreenHelper.restore();
     		}
     	else	{  WPDigitalClock sBarClock = (WPDigitalClock) findViewById(R.id.statusbar);
			   sBarClock.setVisibility(View.VISIBLE);	}
     		}
     	catch (Exception e)
     	{
     	}
       
     }

    /** Called when the activity is first created. */
     @Override
    public void onCreate(Bundle savedInstanceState) {
       
     	
     	super.onCreate(savedInstanceState);
     	// prefs must be set here because onStart, which runs after onCreate, reads it.
     	prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
    	 setContentView(R.layout.radioface);
     	
    	 recordings = new DiskCache(getApplicationContext(),"/data/zplayer/recordings");
    	 // Volume keys on this screen act on the music stream.
    	 setVolumeControlStream(AudioManager.STREAM_MUSIC);
    	
         audioManager = (AudioManager)getSystemService(android.content.Context.AUDIO_SERVICE);  
         this.volumeTextView = (TextView) findViewById(R.id.topbar_volumetext);        
         volumeTextView.setTextColor(ThemeColors.getThemeColor());
         volumeTextView.setTypeface(FontManager.regularFont);
         progressBar = (ProgL) findViewById(R.id.progl);
         progressBar.setBarColor(ThemeColors.getThemeColor());
         topControlBar	= ((LinearLayout) findViewById(R.id.topcontrolbar));
		 favoriteButton = (StarPlusMinusButton)findViewById(R.id.star);
		 recordButton = (RecordButton)findViewById(R.id.record);
		
		 recordButton.setActive(true);
		 playPauseButton = (PlayPauseButton) findViewById(R.id.ImageButton02);
		  playPauseButton.setDimmed(true);
		  playPauseButton.setEnabled(false);
   	
    		// Without extras the name shows the loading text and URL and bitrate are empty
    		// strings, so the favourite check below can only match an empty stored link.
    		extras = getIntent().getExtras();
    		if (extras!=null)
    	       {  stationName = extras.getString("name");
    	          stationUrl = extras.getString("url");
    	          bitrate = extras.getString("bitrate");
    	       }
    	  else
    	       
    		  {
    		  	stationName= getString(R.string.loading);
                stationUrl=""; bitrate="";
    		  }
    		 
    		
    		homeButton = (ImageButton)findViewById(R.id.homejumper);
        	
    		homeButton.setAlpha(dimAlpha);
    		homeButton.setOnClickListener(new RadioMiniLauncherClickListener(this));
     	 DbHelper.open(getApplicationContext());  
         // Creating the table first keeps the favourites query below from failing on a first run.
         DbHelper.execute("CREATE TABLE IF NOT EXISTS FAVOURITES_DATABASE (StationName VARCHAR, BitRate VARCHAR, Link VARCHAR);");
       
    		 channelNameView = (TextView)findViewById(R.id.TextView_channelname);
    		 channelNameView.setTypeface(FontManager.lightFont);
    		 channelNameView.setText(stationName);
    		 channelInfoView = (TextView)findViewById(R.id.TextView_channelinfo);
    		 channelInfoView.setTypeface(FontManager.boldFont);
    		 channelInfoView.setTextColor(ThemeColors.getThemeColor());
    		 channelInfoView.setText(bitrate);
    		 // The number before the first "k" decides the label: "128k" parses to 128 and shows
    		 // "HD", while "64k" keeps "64k". With no "k", indexOf gives -1, substring throws, and
    		 // the raw bitrate text stays.
    		 try{
    	    	   if(bitrate!=null&&Integer.parseInt(bitrate.substring(0,bitrate.indexOf("k")))>=128)
    	    	   channelInfoView.setText("HD");
             }
             catch (Exception e){}
    		 
    		 currentPosView = ((TextView)findViewById(R.id.Text_currentpos));
    		 currentPosView.setTypeface(FontManager.boldFont);
    		 currentPosView.setText(R.string.loading_radio_station);
    		 seekBar = ((SeekBar)findViewById(R.id.SeekBar01));
    		 seekBar.setEnabled(false);
    		 nextTrack0View = (TextView)findViewById(R.id.TextView_nextrack0);
    		 nextTrack0View.setTypeface(FontManager.boldFont);
    		 nextTrack1View = (TextView)findViewById(R.id.TextView_nextrack1);
    		 nextTrack1View.setTypeface(FontManager.boldFont);
    		 nextTrack2View = (TextView)findViewById(R.id.TextView_nextrack2);
    		 nextTrack2View.setTypeface(FontManager.lightFont);
    		 nextTrack2View.setTextColor(ThemeColors.getThemeColor());
    		 nextTrack3View = (TextView)findViewById(R.id.TextView_nextrack3);
    		 nextTrack3View.setTypeface(FontManager.lightFont);
    		 nextTrack3View.setTextColor(Color.rgb(40, 40, 40));
    		 // Both timers are created here and cancelled in onPause.
    		 clockTimer = new PlaybackMonitorTimer(this);
    		 progressTimer = new RefreshTimer(this);
    		 //handle storage unmount event
      	    IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_EJECT);
            // Matches eject broadcasts for file URIs with any host.
            filter.addDataScheme("file");
            filter.addDataAuthority("*", null);
            registerReceiver(this.mediaEjectReceiver, filter);
            
            
            Cursor stations = DbHelper.query("SELECT Link FROM FAVOURITES_DATABASE",null); 
     	    	// A null cursor skips the favourite check, leaving the star as it is.
     	    	if (stations!=null){
     	    	if (stations.moveToFirst())
     	    	{
     	    		int m = stations.getColumnIndex("Link");
     	    		do 
     	            {
     	    			String station = "";
     	    			try{
     	    			 station = URLDecoder.decode(stations.getString(m),"UTF-8");
     	    			}
     					catch (Exception e){ station="";}
     	    			// Favourite links are stored URL-encoded, so each is decoded before the
     	    			// comparison. A link that fails to decode counts as empty. The first
     	    			// match lights the star and leaves the loop.
     	    			if (station.equals(stationUrl)       )  
     	    			{
                            favoriteButton.setActive(true);
                            break;
                       }
     	    		}   while (stations.moveToNext());
     	    	
     	    	}
     	    		stations.close();
     	    	}
    		   
    		   // The favourite, play/pause and record listeners each receive this activity.
    		   favoriteButton.setOnClickListener(new FavouriteClickListener(this));
    		  
			 playPauseButton.setOnClickListener(new RadioPlayPauseClickListener(this));
			 recordButton.setOnClickListener(new RecordClickListener(this));
    }

     /**
      * Drops the activity's reference to its service connection; onResume builds a new one each
      * time.
      */
     static void clearServiceConnection(RadioActivity activity) {
    	 activity.serviceConnection = null;
     }

     //asks the media scanner to index the given file
     static void scanMediaFile(RadioActivity activity, String path) {
    	 try {
    		 // The path is wrapped as a file URI; any exception is swallowed, so a failed scan
    		 // request does not reach the caller.
    		 Uri uri = Uri.fromFile(new File(path));
    		 activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
    	 } catch (Exception e) {}
     }

     /**
      * The record button's active state is set to the opposite of enabled, while its enabled state
      * matches it.
      */
     static void setRecordingEnabled(RadioActivity activity, boolean enabled) {
    	 activity.recordingEnabled = enabled;
    	 activity.recordButton.setActive(!enabled);
    	 activity.recordButton.setActive(!enabled);
    	 activity.recordButton.setEnabled(enabled);
     }

     static void enableRecording(RadioActivity activity) {
    	 // Sets only the flag; the record button is left unchanged.
    	 activity.recordingEnabled = true;
     }

     //drops "http://" and the slash after ".com"
     static String shortenUrl(String url) {
    	 return url == null ? null : url.replaceAll("http://", "").replace(".com/", ".com");
     }

     //puts the parts of a title split by " - " on separate lines, if there are at most two
     static String splitTitle(String title) {
    	 // title must be non-null. "Artist - Song" becomes "Artist\nSong", and "A - B - C" has
    	 // three parts so it comes back unchanged. Because split drops trailing empty parts,
    	 // "Artist - " yields just "Artist".
    	 if (title.contains(" - ")) {
    		 String[] parts = title.split(" - ");
    		 if (parts.length <= 2) {
    			 String result = "";
    			 for (int i = 0; i < parts.length; i++) {
    				 if (i != parts.length - 1)
    					 result = result + parts[i].trim() + "\n";
    				 else
    					 result = result + parts[i].trim();
    			 }
    			 return result;
    		 }
    	 }
    	 return title;
     }
     
     @Override
     protected void onNewIntent (Intent newIntent)
 	{
 	
 		// Only replaces the intent returned by getIntent; the extras are read in onCreate, so the
 		// views are not updated here.
 		setIntent(newIntent);

 	}
     @Override
 	protected void onResume() {
 	
 		super.onResume();
 		overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
 		
Intent musicintent = new Intent(this, PlaybackService.class);
 		
 		// The service is started before binding with flags 0, so the bind attaches to a running
 		// service and the service outlives the unbind in onPause.
 		serviceConnection = new RadioServiceConnection(this);
 		startService(musicintent);
 		bindService(musicintent, serviceConnection, 0);
 	    // Each branch sets one window flag and clears the other, so only one fullscreen mode is
 	    // active at a time.
 	    if (prefs.getBoolean("fullscreen_check", true))
 	    {
 	     	((LinearLayout)findViewById(R.id.LinearLayout05)).setVisibility(View.VISIBLE);	
 	     	getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
 		  	getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
 	    }
 	 else{
 	   	((LinearLayout)findViewById(R.id.LinearLayout05)).setVisibility(View.GONE);	
 	     	getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
 		     	getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);	 	}
 	    if (accentColor != ThemeColors.getThemeColor())
   	    {
 	    	accentColor = ThemeColors.getThemeColor();
 	    	 nextTrack2View.setTextColor(accentColor);
 	 		 volumeTextView.setTextColor(accentColor);
 	 		 channelInfoView.setTextColor(accentColor);
 	    	
   	    }
 	    }
 		 
     

     @Override
 	protected void onPause() {
 	
 		super.onPause();
 		 // Both timers are stopped while the screen is hidden; unbind errors, such as when not
 		 // bound, are swallowed.
 		 progressTimer.cancel();
 		clockTimer.cancel();
 		try{
			unbindService(serviceConnection);
		}catch (Exception e){/*Silent Catch*/}
 		
 	}
     
 	@Override
	public void onDestroy()
	{
		//release recording objects if activated
		if (poller !=null) {
			   // The path returned by stopAndGetPath is ignored here.
			   poller.stopAndGetPath();
			   poller = null;
		}
		//delete temporary file to avoid clutter
		if (tempFilePath!=null)
		{
				   File temp = new File(tempFilePath);
				   if (temp.exists())
					   temp.delete();
		}
		//unregister media eject listener
		unregisterReceiver(this.mediaEjectReceiver);
		final View vw = findViewById(R.id.RelativeLayout02);
	  	  // Views are released before the superclass teardown.
	  	  MusicLibraryUtils.releaseView(vw);
		
	     super.onDestroy();  
	}
	@Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event)
    {
        boolean onKeyDown = false;
   	switch(keyCode)
           {
           // Keys not handled below go to the default handling, whose result is returned.
           default: onKeyDown = super.onKeyDown(keyCode, event);break;
           // The menu key opens settings and consumes the event.
           case KeyEvent.KEYCODE_MENU:
        	   startActivity(new Intent(getApplicationContext(),SettingsActivity.class));
        	   onKeyDown = true;
          break;
           case KeyEvent.KEYCODE_VOLUME_DOWN:
           case KeyEvent.KEYCODE_VOLUME_UP:
                // The first volume press while the bar is hidden only shows the bar with the
                // current level; the volume itself is not changed.
                if (topControlBar.getVisibility()!=View.VISIBLE)
                {	

                 		String text = String.valueOf(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                 		// Pads single digits, so a level of 7 shows "07" and 12 stays "12".
                 		if (text.length()<2) text="0"+text;
             	    volumeTextView.setText(text);
             	    
                   // Slides the bar down from 100 pixels above its place over 200 ms.
                   TranslateAnimation showAnimation = new TranslateAnimation(
                             0.0f, 0.0f, -100.0f, 0.0f);
                     showAnimation.setDuration(200);
                     topControlBar.setVisibility(View.VISIBLE); 
                     showAnimation
                             .setAnimationListener(new AnimationEndListener(this));
                     if (topControlBar.getVisibility() == View.VISIBLE)
                         topControlBar.startAnimation(showAnimation);	 
                   onKeyDown = true;
                   
                 }
                 else{//topbar is visible. Adjust the volume and reset the timer     
                	 	// Cancelling before restarting pushes the hide back for as long as keys
                	 	// keep coming.
                	 	volumeHideTimer.cancel();
                	 	volumeHideTimer.start();
                	 	
                		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
                       		audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
                       	else
                       		audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);
                       		
                		String text = String.valueOf(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                		if (text.length()<2) text="0"+text;
            	 	    volumeTextView.setText(text);
                 	onKeyDown = true;
                 }
        	
        	
           }
      
           return onKeyDown;
    }
    
}
