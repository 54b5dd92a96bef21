/*
 * Chart screen with four pivot pages of lists, filled by four background tasks that onCreate
 * starts together. The loading bar stays until hideLoadingBarIfDone finds all four loaded flags
 * true. Two FixedWidthImageLoader instances handle art at 120 and 50 dip widths; they are trimmed
 * on pause and released on destroy. Like the other MediaActivity screens, it binds PlaybackService
 * on each resume, here through FmaAlbumServiceConnection, and unbinds on pause.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import de.umass.lastfm.Caller;
import app.obdevan.customview.PlayPauseButton;

import com.taltelio.android.wp7ui.widget.WPDigitalClock;
import com.taltelio.android.wp7ui.widget.WPPivotControl;

import java.text.DecimalFormat;

public class MoreActivity extends MediaActivity {

	ListView trackList;
	ListView albumList;
	ListView chartList;
	FixedWidthImageLoader largeArtLoader;
	FixedWidthImageLoader smallArtLoader;
	/**
	 * Pixel widths computed from dip in onCreate.
	 */
	int largeArtSize;
	int smallArtSize;
	TracksView tracksView;
	TracksView albumsView;
	TracksView chartsView;
	TracksView artistsView;
	View.OnClickListener primaryClickListener;
	View.OnClickListener secondaryClickListener;
	ListView artistList;
	/**
	 * All four flags must be true before hideLoadingBarIfDone hides the loading bar.
	 */
	Boolean artistsLoaded = false;
	Boolean tracksLoaded = false;
	Boolean albumsLoaded = false;
	Boolean chartsLoaded = false;
	final String listenersSuffix=" listeners";
	final String nameKey="name";
	final String albumKey="album";
	final String imageKey="image";
	private StatusBarController statusBar; 
	/**
	 * Groups thousands, so 1234567 formats as "1,234,567".
	 */
	DecimalFormat numberFormat = new DecimalFormat("#,###");
	private int themeColor = ThemeColors.getThemeColor();
	private WPPivotControl pivot;
	
	/**
	 * Returns true when getApplicationInfo finds the named package, and false when it throws
	 * NameNotFoundException.
	 */
	final boolean isAmazonInstalled(){
		boolean isInstalled;
		PackageManager packageManager = getPackageManager();
		try  
		{  
		    packageManager.getApplicationInfo("com.amazon.mp3", 0);  
		    isInstalled = true;  
		}   
		catch (PackageManager.NameNotFoundException e)   
		{  
		    isInstalled = false;  
		}
		return isInstalled;
	}
	@Override
    protected void onStart(){
    	super.onStart();
    	if(statusBar == null)
			statusBar = new StatusBarController(getApplicationContext());
    	// On devices with tint support, nothing is changed when fullscreen is off. Any failure in
    	// this block is ignored.
    	try{
    	if(statusBar.isSupported()){
    		if(preferences.getBoolean("fullscreen_check", true)){
    			statusBar.setTint(ThemeColors.dimBlack);
    			WPDigitalClock sb = (WPDigitalClock) findViewById(R.id.statusbar);
    			sb.setVisibility(View.INVISIBLE);
    		}
    	}else
    		((WPDigitalClock) findViewById(R.id.statusbar)).setVisibility(View.VISIBLE);
    	}catch(Exception e){}
    }
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_activity_pivot);
		// Converts dip to pixels. At density 2.0, 120 dip is 240 px and 50 dip is 100 px; the cast
		// drops any fraction.
		largeArtSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120,
				getResources().getDisplayMetrics());
		smallArtSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
			getResources().getDisplayMetrics());
		
		pivot = (WPPivotControl) findViewById(R.id.mPivot);
		TextView smallHeader = (TextView) findViewById(R.id.TextView_small_header);
		smallHeader.setTypeface(FontManager.boldFont);
		smallHeader.setText(getString(R.string.charts).toUpperCase());
		// Page indexes 0 to 3 get the titles artists, tracks, most loved and videos, in that
		// order.
		pivot.setPageTitle(0,getString(R.string.artists)).setPageTitle(1,getString(R.string.tracks)).setPageTitle(2,getString(R.string.most_loved)).setPageTitle(3,getString(R.string.videos));
		((FrameLayout)findViewById(R.id.loadingbar)).addView(new ProgL(getApplicationContext()).setBarColor(ThemeColors.getThemeColor()));
		largeArtLoader = new FixedWidthImageLoader(this, largeArtSize);
		smallArtLoader = new FixedWidthImageLoader(this, smallArtSize);
		artistList = (ListView) findViewById(R.id.list1);
		artistList.setDividerHeight(0);
		artistList.setSelector(R.drawable.nothumb);
		trackList = (ListView) findViewById(R.id.list2);
		trackList.setDividerHeight(0);
		trackList.setSelector(R.drawable.nothumb);
		albumList = (ListView) findViewById(R.id.list3);
		albumList.setDividerHeight(0);
		albumList.setSelector(R.drawable.nothumb);
		chartList = (ListView) findViewById(R.id.list4);
		chartList.setDividerHeight(0);
		chartList.setSelector(R.drawable.nothumb);
		topControlBar = (LinearLayout) findViewById(R.id.topcontrolbar);
		topControlBar.setVisibility(View.GONE);
		// Over-scroll mode and friction need API 14, so older devices keep the defaults.
		if(Build.VERSION.SDK_INT >= 14){
        	albumList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        	albumList.setFriction(0.0025F);
        	trackList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        	trackList.setFriction(0.0025F);
        	artistList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        	artistList.setFriction(0.0025F);
        	chartList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        	chartList.setFriction(0.0025F);
        }
		// Of the four lists, only chartList gets an item click listener here.
		chartList.setOnItemClickListener(new CategoryItemClickListener(this));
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
		super.initTopBar();
		
		Caller.getInstance().setCache(null);
		// The four tasks run at once and may finish in any order, which is why completion is
		// tracked through the four flags.
		new ArtistsTask(this, (byte) 0).execute(new Integer[0]);
		new TracksTask(this, (byte) 0).execute(new Integer[0]);
		new VideosTask(this, (byte) 0).execute(new Integer[0]);
		new ChartsTask(this, (byte) 0).execute(new Integer[0]);
		primaryClickListener = new PrimaryClickListener(this);
        secondaryClickListener = new SecondaryClickListener(this);
	}
	/**
	 * Hides the loading bar once all four lists have loaded.
	 */
	static void hideLoadingBarIfDone(MoreActivity activity){
		// The boxed flags are unboxed for the check. The try ignores any failure while finding or
		// hiding the view.
		if(activity.artistsLoaded && activity.tracksLoaded && activity.albumsLoaded && activity.chartsLoaded){
			try{
				((FrameLayout)activity.findViewById(R.id.loadingbar)).setVisibility(View.GONE);
			}catch(Exception e){}
		}
	}
	/**
	 * Shortens a count with a k, M, B, T or Q suffix; returns an empty string past Q.
	 */
	static String shortenCount(int count){
		String text;
		// Each step divides by 1000 and truncates. For example, 1,234,567 gives 1234 thousands,
		// then 1 million, so "1M". 999 stays "999", and negative counts are below 1000 so they
		// print unchanged. For an int, the largest result is "2B", from 2,147,483,647.
		if(count < 1000){
			text = String.valueOf(count);
		}else{
			int thousands = count / 1000;
			if(thousands < 1000){
				text = thousands + "k";
			}else{
				int millions = thousands / 1000;
				if(millions < 1000){
					text = millions + "M";
				}else{
					int billions = millions / 1000;
					if(billions < 1000){
						text = billions + "B";
					}else{
						int trillions = billions / 1000;
						if(trillions < 1000){
							text = trillions + "T";
						}else{
							int quadrillions = trillions / 1000;
							text = quadrillions < 1000 ? quadrillions + "Q" : "";
						}
					}
				}
			}
		}
		return text;
	}
	@Override
	protected void onNewIntent(Intent intent){
		// After setIntent, later getIntent calls return this newest intent rather than the one
		// that started the activity.
		setIntent(intent);
	}
	
	@Override
	public void onResume(){
		super.onResume();
		Intent playbackIntent = new Intent(getApplicationContext(), PlaybackService.class);
		// A new connection is made on each resume. startService keeps the service running, because
		// bindService with no flags does not create it.
		serviceConnection =  new FmaAlbumServiceConnection(this);
		startService(playbackIntent);
		bindService(playbackIntent, serviceConnection, 0); 
		if(preferences.getBoolean("fullscreen_check", true)){
			((LinearLayout)findViewById(R.id.LinearLayout02)).setVisibility(View.VISIBLE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}else{
			((LinearLayout)findViewById(R.id.LinearLayout02)).setVisibility(View.GONE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// Recolors the volume text only when the theme color has changed since it was last stored.
		if(themeColor != ThemeColors.getThemeColor()){
			themeColor = ThemeColors.getThemeColor();
			volumeText.setTextColor(themeColor);
		}
	}
	 @Override public void onPause() {
		 super.onPause();
		 try{
			largeArtLoader.trimMemory();
		 	unbindService(serviceConnection);
		 } catch (Exception e){
		 }
		// A separate try block, so the small loader is still trimmed when the first block throws.
		try{
			smallArtLoader.trimMemory();
		 	unbindService(serviceConnection);
		 } catch (Exception e){
		 }
	 } 
	 @Override public void onDestroy() {
		// The null checks let destroy run even if the loaders were never assigned.
		if(largeArtLoader != null){
			largeArtLoader.release();
		}
		 if(smallArtLoader != null){
			 smallArtLoader.release();
		 }
		 // The backend view is released before the base class clears its shared fields.
		 MusicLibraryUtils.releaseView(findViewById(R.id.backend));
		 super.onDestroy();
	 }

}
