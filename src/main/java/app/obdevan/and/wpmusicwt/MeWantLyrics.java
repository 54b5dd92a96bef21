/*
 * Shows a list of lyrics files for editing, with the top playback bar inherited from MediaActivity
 * hidden until a volume key brings it in. onCreate sets up the headers and the list, then creates
 * a LyricsScanner on this activity and attaches click and long-click listeners for the rows.
 * describeFile builds the HTML detail text for one lyrics file. Each onResume starts and binds
 * PlaybackService through a new LyricsServiceConnection and applies the fullscreen preference, and
 * onPause unbinds it, so the service link lasts only while the screen is in front.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.obdevan.customview.PlayPauseButton;

import com.taltelio.android.wp7ui.widget.WPDigitalClock;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * @see LyricsScanner
 *
 */
public class MeWantLyrics extends MediaActivity {	
	ArrayList<HashMap<String, String>> fileEntries;
	ArrayList<HashMap<String, String>> artistEntries;
	LyricsListAdapter listAdapter;
	boolean searchMode = false;
	HashMap fileEntry;
	HashMap entry;
	private final String trackKey="track";
	private final String artistKey="artist";
	/**
	 * Separates track from artist in lyrics file names. split reads it as a regex, and '#' has no
	 * special meaning there, so it matches literally.
	 */
	private final String separator="####";
	private final String lyricsExtension=".zpl";
	/**
	 * Theme color taken when the activity is built. onResume compares it with the current one and
	 * recolors the volume text if the color changed.
	 */
	private int themeColor = ThemeColors.getThemeColor();
	private ListView lyricsList;
	private StatusBarController statusBar;
	private TextView smallHeader;
	private TextView largeHeader;
	@Override
    protected void onStart(){
    	super.onStart();
    	// Created once, then reused by later onStart calls.
    	if(statusBar == null)
			statusBar = new StatusBarController(getApplicationContext());
    	// Any failure while tinting or finding the clock view is swallowed, so the screen still
    	// starts.
    	try {
    	if(statusBar.isSupported()){
    		// Fullscreen is on unless the preference is explicitly false. In that case the bar is
    		// tinted and the in-app clock hidden, otherwise the tint is removed. Devices without
    		// tint support show the in-app clock instead.
    		if(preferences.getBoolean("fullscreen_check", true)){
    			statusBar.setTint(ThemeColors.dimBlack);
    			WPDigitalClock sb = (WPDigitalClock) findViewById(R.id.statusbar);
    			sb.setVisibility(View.INVISIBLE);
    		}else
    			statusBar.clearTint();
    	}else
    		((WPDigitalClock) findViewById(R.id.statusbar)).setVisibility(View.VISIBLE);
    	}catch(Exception e){}
    }
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.activity_baseview);
		topControlBar = (LinearLayout) findViewById(R.id.topcontrolbar);
		// The playback bar starts hidden. MediaActivity.onKeyDown slides it in on the first volume
		// key press.
		topControlBar.setVisibility(View.GONE);
		
		/**
		 * Initialize controls for manipulating playback
		 */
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
		smallHeader.setText(getString(R.string.edit_lyrics).toUpperCase());
		largeHeader = (TextView) findViewById(R.id.TextView_large_header);
		largeHeader.setTypeface(FontManager.lightFont);
		largeHeader.setText(getString(R.string.tracks).toLowerCase());
		// initTopBar attaches listeners to playPauseButton and both skip buttons, so those fields
		// must be assigned above before this call.
		super.initTopBar();
		lyricsList = (ListView) findViewById(R.id.ListView01);
		lyricsList.setSelector(R.drawable.nothumb);
		lyricsList.setFadingEdgeLength(0);
		lyricsList.setDividerHeight(0);
        // Over-scroll mode and friction need API 14, so older devices keep the list defaults.
        if(Build.VERSION.SDK_INT >= 14){
        	lyricsList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        	lyricsList.setFriction(0.0025F);
        }
        
        listAdapter = new LyricsListAdapter(this);
        lyricsList.setAdapter(listAdapter);
		// The scanner only receives this activity; the new object is not stored in any field here.
		new LyricsScanner(this);
		lyricsList.setOnItemLongClickListener(new LyricsLongClickListener(this));
		lyricsList.setOnItemClickListener(new LyricsItemClickListener(this));
	}
	/**
	 * Builds an HTML description of a lyrics file from its name and file properties.
	 * @param file the lyrics file
	 * @return HTML text, or an error message if the name can't be read
	 */
	final String describeFile(File file){
		String file_info_text;

		try {
			// Names must look like "<track>####<artist>.<ext>", as LyricsScanner reads them. A name
			// with no separator or no dot throws inside this try, and the error string is returned
			// instead. For example, "Song####Artist.zpl" gives artist "Artist" and track "Song".
			String[] nametags = file.getName().split(separator);
			// The artist part is cut at its last dot, so "Artist.zpl" gives "Artist", while
			// "A.B.zpl" keeps "A.B".
			String artistLabelHtml = new StringBuilder("<br /><font color=\"grey\">").append("ARTIST: ").append("</font>").append(nametags[1].substring(0, nametags[1].lastIndexOf("."))).toString();
			String titleLabelHtml = new StringBuilder("<br /><font color=\"grey\">").append("TRACK: ").append("</font>").append(nametags[0]).toString();
			String propertiesHeadingHtml = new StringBuilder("<br /><font color=\"grey\">").append("FILE PROPERTIES:").append("</font>").toString();
			// The directory is the full path minus the trailing name. For example,
			// "/sdcard/lyrics/Song####Artist.zpl" gives "/sdcard/lyrics/".
			String pathLabelHtml = new StringBuilder("<br /><font color=\"grey\">").append("PATH: ").append("</font>").append(file.getPath().substring(0, file.getPath().lastIndexOf(file.getName()))).toString();
			String nameLabelHtml = new StringBuilder("<br /><font color=\"grey\">").append("NAME: ").append("</font>").append(file.getName()).toString();
			// Turns the byte count from length() into a short readable size string for the current
			// context.
			String formattedFileSize = Formatter.formatShortFileSize(getApplicationContext(), file.length());
			String sizeLabelHtml = new StringBuilder("<br /><font color=\"grey\">").append("SIZE: ").append("</font>").append(formattedFileSize).toString();
			// An extra break separates the artist and track lines from the file property lines.
			file_info_text = artistLabelHtml + titleLabelHtml + "<br />" + propertiesHeadingHtml + pathLabelHtml + nameLabelHtml + sizeLabelHtml;
		} catch (Exception e) {
			file_info_text = getString(R.string.error_reading_tags);
		}
		return file_info_text;
	}
	@Override
	 public void onResume(){
		super.onResume(); 

		// bindService is called with no flags, so binding alone does not create the service. The
		// startService call just before makes sure it is running. A new connection is built on
		// each resume because onPause unbinds the previous one.
		Intent playbackIntent = new Intent(this, PlaybackService.class);

	    serviceConnection =  new LyricsServiceConnection(this);
	    startService(playbackIntent);
	    bindService(playbackIntent, serviceConnection, 0); 
	    // LinearLayout02 is visible only in fullscreen. Each branch adds one window flag and
	    // clears the opposite one, so the two are never both set by this code.
	    if(preferences.getBoolean("fullscreen_check", true)){
			((LinearLayout)findViewById(R.id.LinearLayout02)).setVisibility(View.VISIBLE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}else{
			((LinearLayout)findViewById(R.id.LinearLayout02)).setVisibility(View.GONE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	    if(themeColor != ThemeColors.getThemeColor()){
			themeColor = ThemeColors.getThemeColor();
			volumeText.setTextColor(themeColor);
		}
	 }
	 @Override public void onPause() {
		 super.onPause();
		 // unbindService throws when the connection is not bound. The error is ignored so pausing
		 // always completes.
		 try{ unbindService(serviceConnection);}catch(Exception e){}
	 } 
	 @Override
	 public void onDestroy(){
		 // The adapter is detached and the background view released before the base class clears
		 // its shared fields.
		 lyricsList.setAdapter(null);
		 MusicLibraryUtils.releaseView(findViewById(R.id.background));
		 super.onDestroy();
	 }
}
