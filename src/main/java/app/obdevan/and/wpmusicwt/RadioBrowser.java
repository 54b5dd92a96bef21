/*
 * Radio home screen with two pivot pages, genres and favourites, plus a station search box.
 * onCreate parses genre name/value pairs from an XML resource into genres for BrowseAdapter and
 * attaches listener classes that receive this activity for genre clicks and search submission.
 * Each onResume binds PlaybackService and rebuilds the favourites from the FAVOURITES_DATABASE
 * table that RadioActivity also reads. The top bar fields come from MediaActivity and are wired by
 * initTopBar once the views are found.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.obdevan.customview.PlayPauseButton;

import com.taltelio.android.wp7ui.widget.WPDigitalClock;
import com.taltelio.android.wp7ui.widget.WPPivotControl;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

/**
 * Presents radio genres, a station search box and the favourite stations.
 */
public class RadioBrowser extends MediaActivity {

	//gui elements
	 LayoutInflater inflater;
	 /**
	  * Theme colour captured at construction; onResume recolours the volume text only when the
	  * theme has changed.
	  */
	 private int accentColor = ThemeColors.getThemeColor();
	//favourite stations
	ArrayList<HashMap<String, String>> favorites;
	  //genres from xml
	  ArrayList<String[]> genres = new ArrayList<String[]>();
	  
	  //listviews
	  private ListView genreList, favoriteList;
	  
	  
	  private StatusBarHelper fullscreenHelper;
	
	  EditText searchBox;
	  
	//helper for favorite management on UI thread
	  private HashMap currentStation;
	  	
	  	//Keys for favorite station hashmaps
	  	final String recentlyPlayedPrefix = "recently played:";
	  	final String hdLabel = "HD",sdLabel = "SD", aacLabel ="AAC";
	  	/**
	  	 * Key under which loadFavorites stores the decoded station name; the bitrate uses
	  	 * bitrateKey and the link uses the literal "link".
	  	 */
	  	final String stationKey = "station";
	  	final String nowPlayingKey = "nowplaying";
	  	final String listenersKey = "dirlistners";
	  	final String bitrateKey = "bitrate";
	  	private WPPivotControl pivot;


	  	
	@Override
	protected void onStart() {
	 	
		super.onStart();
		// Created once on the first start and reused afterwards.
		if (fullscreenHelper == null)
		    fullscreenHelper = new StatusBarHelper(getApplicationContext());
	 		// Any exception from the helper or the clock lookup is swallowed, leaving the status
	 		// bar unchanged.
	 		try {
	 	if (fullscreenHelper.isSupported())
	 	{
	 		  // The preference defaults to true, so with nothing stored the dimmed bar is applied
	 		  // and the layout clock hidden.
	 		  if (preferences.getBoolean("fullscreen_check", true))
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
    @Override
	public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 inflater = (LayoutInflater)getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
		 setContentView(R.layout.radio_pivot);   
		 pivot = (WPPivotControl) findViewById(R.id.mPivot);
		 pivot.setPageTitle(0, getString(R.string.genres)).setPageTitle(1, getString(R.string.favorites));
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
		 searchBox = (EditText) findViewById(R.id.EditText_search);
		 searchBox.setTypeface(FontManager.regularFont);
		 searchBox.setHint(getString(R.string.search_by_name_or_genre));
		 genreList = (ListView)findViewById(R.id.ListView_radiogenres);
		 genreList.setDividerHeight(0);
		 genreList.setFadingEdgeLength(0);
		 genreList.setSelector(R.drawable.nothumb);
		 favoriteList = (ListView)findViewById(R.id.ListView_radiofavs);
		 favoriteList.setDividerHeight(0);
		 favoriteList.setFadingEdgeLength(0);
		 
		 favoriteList.setSelector(R.drawable.nothumb);
		 // Overscroll and friction are changed only on SDK 14 and later.
		 if ( Build.VERSION.SDK_INT >= 14)
		 {
			 favoriteList.setOverScrollMode(View.OVER_SCROLL_NEVER);
			 favoriteList.setFriction(0.0025f);
			 genreList.setOverScrollMode(View.OVER_SCROLL_NEVER);
			 genreList.setFriction(0.0025f);
		 }
		 TextView headerTitle = (TextView)findViewById(R.id.TextView_small_header); 
		 headerTitle.setTypeface(FontManager.boldFont);
		 headerTitle.setText(getString(R.string.radio).toUpperCase());
	  // Each start tag named "genre" adds {name attribute, value attribute}, and missing
	  // attributes give nulls. Any Throwable ends parsing and keeps the genres already added.
	  try{
	        XmlPullParser parser = getResources().getXml(R.xml.radiogenres);
	         
	         while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
	                 if(parser.getEventType()==XmlPullParser.START_TAG) {
	                         if(parser.getName().equals("genre")) 
	                         	genres.add(new String[]{parser.getAttributeValue(null, "name"),
	                         			parser.getAttributeValue(null, "value")});
	                 }
	                         // Advances on every event, not just genre tags, so the loop reaches
	                         // END_DOCUMENT.
	                         parser.next();
	         }
	  
	  }catch(Throwable t) {
	}
	 genreList.setAdapter(new BrowseAdapter(this));
	 genreList.setSelector(R.drawable.nothumb);
	 genreList.setOnItemClickListener(new StationClickListener(this)); 
	 searchBox.setOnEditorActionListener(new StationSearchEditorActionListener(this));
	 // Runs after all top bar views have been assigned above.
	 this.initTopBar();
	}
	
	/**
	 * Builds one map per favourites row with decoded station, bitrate and link, then sets a new
	 * FavoritesAdapter. A decoding error throws out before the adapter is replaced.
	 */
	private void loadFavorites() throws UnsupportedEncodingException
	{
		DbHelper.open(getApplicationContext());  
	    // Creating the table first lets the query work on a first run.
	    DbHelper.execute("CREATE TABLE IF NOT EXISTS FAVOURITES_DATABASE (StationName VARCHAR, BitRate VARCHAR, Link VARCHAR);");
	    
	    Cursor stations = DbHelper.query("SELECT StationName, BitRate, Link FROM FAVOURITES_DATABASE",null);
		             
			//list favorites if they exist.
			 if (stations!=null)
	    	    {
	
		   
		           // A fresh list on each call keeps repeated resumes from duplicating entries.
		           favorites = new ArrayList();
		        
		           	
			    	int  m = stations.getColumnIndex("StationName");
			    	 int e = stations.getColumnIndex("BitRate");
					 int  n = stations.getColumnIndex("Link");      
					
				if (stations.moveToFirst())
					{
		             do 
		              	{	
							currentStation = new HashMap();            						
							// Stored values are URL-encoded, so "%20" and "+" come back as spaces.
							currentStation.put(stationKey, URLDecoder.decode(stations.getString(m),"UTF-8"));        
							currentStation.put(bitrateKey,	URLDecoder.decode(stations.getString(e),"UTF-8"));
							currentStation.put("link", URLDecoder.decode(stations.getString(n),"UTF-8"));
						
		             		favorites.add(currentStation);
		                    
					
		              } while (stations.moveToNext());
					
		                 	
		           }
				 stations.close();
		       }
			
			favoriteList.setAdapter(new FavoritesAdapter(this));
			// The click listener is attached only when at least one favourite exists.
			if (favorites.size()>0)
			 favoriteList.setOnItemClickListener(new StationSelectListener(this)); 
			
	  }
    
    @Override
    protected void onNewIntent (Intent newIntent)
	{
	
		setIntent(newIntent);

	}
    @Override
	public void onResume()
    {
    	super.onResume();
    	Intent musicintent = new Intent(getApplicationContext(), PlaybackService.class);
		
		// A new connection is made each resume; the service is started first because binding uses
		// flags 0.
		serviceConnection = new BrowserServiceConnection(this);
		startService(musicintent);
		bindService(musicintent, serviceConnection, 0);
	    
	    // Any failure while loading leaves the favourites list as it was last shown.
	    try{
    	loadFavorites();
	    }
	    catch (Exception e){}
	    
	    // Each branch sets one fullscreen flag and clears the other.
	    if (preferences.getBoolean("fullscreen_check", true))
	    {
	     	((LinearLayout)findViewById(R.id.LinearLayout02)).setVisibility(View.VISIBLE);	
	     	getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		  	getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	    }
	 else{
	   	((LinearLayout)findViewById(R.id.LinearLayout02)).setVisibility(View.GONE);	
	     	getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		     	getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);	 	}
	    if (accentColor != ThemeColors.getThemeColor())
   	    {
 	    	accentColor = ThemeColors.getThemeColor();

	 		volumeText.setTextColor(accentColor);
	    	
   	    }
    }
    @Override
	public void onPause()
    {
		super.onPause();
		try{
	    	  // Unbind errors, such as when not bound, are swallowed.
	    	  unbindService(serviceConnection);
	    	 
	    	 }
    	catch (Exception e){}
    }
    @Override
	public void onDestroy()
	{
		final View vw = findViewById(R.id.RelativeLayout01);
  	  // Views are released before the superclass teardown.
  	  MusicLibraryUtils.releaseView(vw);
		super.onDestroy();
		
	}
	
}
