/*
 * Lists shoutcast stations for a genre or a search. onCreate builds the page URL from the intent
 * extras and starts a worker thread that runs run(), which fetches the page with Jsoup, retrying
 * once, and adds one map per non-AAC entry to stations. Extra "href" is used for a genre and the
 * URL-encoded "search" text for a search. run() sends message 0 to PickerHandler after parsing, or
 * 1 when no page could be fetched. For a genre, a SubgenreLoadTask also runs with the genre name.
 * onResume and onPause start, bind and unbind PlaybackService and apply the fullscreen preference.
 */
package app.obdevan.and.wpmusicwt;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.obdevan.customview.PlayPauseButton;

import com.taltelio.android.wp7ui.widget.WPPivotControl;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Lists the shoutcast stations of a genre or of a search.
 */
public class RadioStationPicker extends MediaActivity implements Runnable{
	 
	  /**
	   * Theme colour captured at construction; onResume compares it to refresh colours only after
	   * a change.
	   */
	  private int accentColor = ThemeColors.getThemeColor();
	  
	  //helper for favorite management on UI thread
	  private HashMap currentStation;
	 
	  
	  
	  //URL of the shoutcast page to load
	  private String stationUrl;
	  
	  //Keys for favorite station hashmaps
	  final String recentlyPlayedPrefix = "recently played:";
	  /**
	   * run stores HD for bitrates of 128 or more and SD below, and skips entries whose type text
	   * contains AAC.
	   */
	  final String hdLabel = "HD",sdLabel = "SD", aacLabel ="AAC";
	  final String stationKey = "station";
	  final String nowPlayingKey = "nowplaying";
	  final String listenersKey = "dirlistners";
	  final String bitrateKey = "bitrate";
	  /**
	   * Appended after the listener count in each station map.
	   */
	  final String separator = " |";
	  
	  Dialog dialog;
	  //Bundle from launchIntent
	  private Bundle extras;
	  /**
	   * Redrawn in onResume on a theme change when it is non-null.
	   */
	  SubgenreAdapter rowAdapter;
	  
	 
	  
	  //progress bar
     ProgL loadingBar;
      
      //list view and adapter
      ListView primaryList, secondaryList;
      StationAdapter stationAdapter;  
      //station hashmaps
      ArrayList<HashMap<String, String>> stations;
     
      
      private TextView headerView;
      WPPivotControl pivot;
      
      @Override    
     public void onCreate(Bundle savedInstanceState) {
             super.onCreate(savedInstanceState);
             
            
             setContentView(R.layout.album_pivot);
             
             loadingBar = (ProgL) findViewById(R.id.loadingbar);
             loadingBar.setBarColor(ThemeColors.getThemeColor());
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
             primaryList = (ListView) findViewById(R.id.lay1);
                    primaryList.setSelector(R.drawable.nothumb);
                    primaryList.setFadingEdgeLength(0);
                    primaryList.setDividerHeight(0);
                    secondaryList = (ListView) findViewById(R.id.lay2);
                    secondaryList.setSelector(R.drawable.nothumb);
                    secondaryList.setFadingEdgeLength(0);
                    secondaryList.setDividerHeight(0);
                    if ( Build.VERSION.SDK_INT >= 14)
           		 {
           			primaryList.setOverScrollMode(View.OVER_SCROLL_NEVER);
           			primaryList.setFriction(0.0025f);
           			secondaryList.setOverScrollMode(View.OVER_SCROLL_NEVER);
           			secondaryList.setFriction(0.0025f);
           		 }
         	 headerView = (TextView)findViewById(R.id.TextView_small_header); 
         	 headerView.setTypeface(FontManager.boldFont);
         	 headerView.setText(getString(R.string.shoutcast).toUpperCase());

           	// The intent must carry extras; a null bundle would throw at the first getString
           	// below.
           	extras = getIntent().getExtras();
            // initialize lists
         	
             
         	stations = new ArrayList();
         	
         	// stations has been created just above, before the worker thread starts, because run
         	// adds to it.
         	pivot = (WPPivotControl) findViewById(R.id.mPivot);
         	// Both page titles are blanked, and one title is set per branch below.
         	pivot.setPageTitle(0, "").setPageTitle(1, "");
         	 pivot.refresh();
          // A "station" extra takes precedence over "search" when both are present.
          if(extras.getString("station")!=null)
           	{
           		String nameToDisplay = extras.getString("station");
           		
           		loadingBar.show();
           		
           		headerView.setText(nameToDisplay.toUpperCase());
           		pivot.setTitle(this.getString(R.string.stations).toLowerCase());
                // The href is trimmed and its spaces become "%20" before it is joined to the site
                // root.
                stationUrl = "http://www.shoutcast.com"+extras.getString("href").trim().replaceAll(" ","%20");
                // The page fetch and the subgenre task run at the same time.
                new Thread(this).start();
            	SubgenreLoadTask loadTask = new SubgenreLoadTask(this);
        		 loadTask.execute(nameToDisplay);
           	}
           	else  if(extras.getString("search")!=null)
               	{
           			String origSearchString = extras.getString("search");
           			String nameToDisplay = origSearchString;
           			loadingBar.show();
           			pivot.setTitle(this.getString(R.string.results).toLowerCase());
           			headerView.setText(getString(R.string.stations_matching)+" '"+nameToDisplay.toUpperCase()+"'");
           			try{
           				// Encodes the query, so "classic rock" becomes "classic+rock".
           				origSearchString=URLEncoder.encode(origSearchString, "UTF-8");
           			}            			
           			catch (UnsupportedEncodingException e){/*not going to happen*/ }
           			stationUrl = "http://www.shoutcast.com/Internet-Radio/"+origSearchString;
          			new Thread(this).start();
               	}
            
             
             // The secondary list shows subgenres and the primary list shows stations.
             secondaryList.setOnItemClickListener(new SubgenreClickListener(this));
             primaryList.setOnItemClickListener(new StationPickerSelectListener(this));
           
            
             this.initTopBar();

     }  
      /**
       * Loads the shoutcast page, retrying once, and fills the station hashmaps with the non-AAC stations.
       */
      
     @Override
     public void run(){
     Document doc = null;
  	   try{                    
               
               
        	   // A 15000 ms timeout; an IOException leaves doc null.
        	   doc = Jsoup.connect(stationUrl).timeout(15000).get();
        	   

           } catch (IOException ioe) { }     
       
           if (doc == null)
           {
       	   // Waits 1000 ms before a single retry; a second failure leads to message 1.
       	   SystemClock.sleep(1000);
       	  try{                    
              
              
       	   doc = Jsoup.connect(stationUrl).timeout(15000).get();
       	   

          } catch (IOException ioe) { }
           }  
           
          
           if (doc != null)                     
           {           
           	// Each div.dirlist element is one station entry.
           	Elements el = doc.select("div.dirlist");
           	String listeners = " "+getString(R.string.listeners);
           	if(el!=null)
           	  {
           		for (Element e : el)          
           		{
           				String str = e.select("div.dirtype").text();
           				// Entries whose type text contains "AAC" are skipped entirely.
           				if (!str.contains(aacLabel))
           				{//proceed if non-AAC
           				currentStation = new HashMap();            
           				// The name and link each join the attributes of two button classes; Jsoup
           				// returns "" for a missing attribute, so whichever one exists supplies the
           				// value.
           				String partOne =    e.select("a.playbutton").attr("name");
           				String partTwo =    e.select("a.playbutton1").attr("name");
           				currentStation.put(stationKey, partOne+partTwo);
           				partOne = e.select("a.playbutton").attr("href");
           				partTwo = e.select("a.playbutton1").attr("href");
           				currentStation.put("link", partOne+partTwo);
           				str = e.select("div.playingtext").text();
           				if (str !=null)
           				{
           					str = str.toLowerCase();
           					final String reg = recentlyPlayedPrefix;
           					// The text is lowercased before the lowercase prefix is removed, so
           					// "Recently Played: Song" becomes "song".
           					str=str.replaceAll(reg, "").trim();
           					currentStation.put(nowPlayingKey,str);
           					
           				}
           				str = e.select("div.dirlistners").text();
           				// The count, a space, the listeners string and the separator, e.g. "1234 "
           				// + listeners text + " |".
           				currentStation.put(listenersKey,str+listeners+separator);
           				str = e.select("div.dirbitrate").text();
           				if (str !=null)
           				{
           					try{
           						// "128" gives HD and "64" gives SD; text that does not parse keeps
           						// its value with "k" appended, so "" becomes "k".
           						int bNum = Integer.parseInt(str);
           						str = ( bNum >= 128)? hdLabel : sdLabel;
           						currentStation.put(bitrateKey,str);
           					
           					}
           					catch (Exception f) {
           						str+="k";
           						currentStation.put(bitrateKey,str);
           						}	
           					
           				}
           					
           				// stations is filled on this worker thread; message 0 is sent only after
           				// the last add.
           				stations.add(currentStation);
           				}//proceed if non-AAC
           	}//for e : el
           	 // Sent even when no entry matched, in which case stations stays empty.
           	 handler.sendEmptyMessage(0);
           	
         }//el!=null
           else
           {
           	handler.sendEmptyMessage(1);
           }
          }
           else
           {
           	// No page was fetched after both attempts.
           	handler.sendEmptyMessage(1);
           }
           
                                        
       }
      
   /**
    * Handler used to notify the main thread when stations have been loaded
    */
   private Handler handler = new PickerHandler(this);

 @Override
protected void onNewIntent (Intent newIntent)
	{
	
		setIntent(newIntent);

	}

 
 @Override
public void onResume()
 {
 	super.onResume();
 	
 	Intent musicintent = new Intent(getApplicationContext(),
 			PlaybackService.class);
 	
 	// A new connection is made each resume; the service is started before binding with flags 0.
 	serviceConnection = new StationPickerServiceConnection(this);
 	startService(musicintent);
 	bindService(musicintent, serviceConnection, 0);
 	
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
    if (accentColor != ThemeColors.getThemeColor() )
   	    {
 	    	accentColor = ThemeColors.getThemeColor();
 	    	// The subgenre rows are redrawn only once their adapter exists.
 	    	if (rowAdapter != null)	   
 	    			rowAdapter.notifyDataSetChanged();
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
	catch (Exception e){/*Silent catch*/}
 }
 @Override
public void onDestroy()
{
	final View vw = findViewById(R.id.background);
	  // Views are released before the superclass teardown.
	  MusicLibraryUtils.releaseView(vw);
     super.onDestroy();
}   

}
