/*
 * Shows one album's artwork, title and artist, taken from the launching intent's extras, and lists
 * purchase offers for it. onCreate builds the header and the shared top playback bar, starts
 * loading the artwork and then starts PurchaseLinksTask. showBuyLinks turns a jsoup list of offer
 * elements into clickable rows, or into a single no-links message. onResume starts and binds
 * PlaybackService and applies the fullscreen preference, onPause unbinds, and onDestroy releases
 * the image loader, so imageLoader is set from onCreate until onDestroy.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.obdevan.customview.PlayPauseButton;

import com.taltelio.android.wp7ui.widget.WPDigitalClock;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class BuyAlbumActivity extends MediaActivity {
	
	
	private TextView smallHeader;
	private TextView largeHeader;
	private StatusBarController statusBarController;
	private String url;
	String album;
	String artist;		
	private WebImageLoader imageLoader;
	View.OnClickListener buyLinkClickListener;
	FrameLayout loadingBar;
	TextView noLinksText;
	LinearLayout buyLinksHolder;
	/**
	 * Theme colour captured when the activity is constructed; onResume compares it with the
	 * current one and recolours the volume text only after a change.
	 */
	private int currentColor = ThemeColors.getThemeColor();
	
	
	@Override
	protected void onStart() {
		super.onStart();
	    // Created on the first onStart and reused on later starts.
	    if(statusBarController==null)statusBarController = new StatusBarController(getApplicationContext());
	    // Any exception from the status-bar calls is ignored, leaving the bar as it was.
	    try{
	      if (statusBarController.isAvailable()) {
	    	// The preference defaults to true, so with no stored value the screen is treated as
	    	// fullscreen: the status bar is tinted and the in-layout clock hidden.
	    	if(preferences.getBoolean("fullscreen_check", true)){
		      statusBarController.setTint(ThemeColors.dimBlack);
		      ((WPDigitalClock)findViewById(R.id.statusbar)).setVisibility(View.INVISIBLE);
	    	}else{
	    		statusBarController.clearTint();
	    	}
		  }else{
			  ((WPDigitalClock)findViewById(R.id.statusbar)).setVisibility(View.VISIBLE);
		  }
	  }catch(Exception e){}
	}

	
	
	  @Override
	  public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.buyalbumbase);
	    ScrollView sc=(ScrollView) findViewById(R.id.ScrollView1);
        // Overscroll mode is only set on API 14 and later.
        if(Build.VERSION.SDK_INT>=14)sc.setOverScrollMode(View.OVER_SCROLL_NEVER);
        
        
	    // The intent must carry extras, and album must be non-null because it is upper-cased for
	    // the header below.
	    Bundle b = getIntent().getExtras();
	    album = b.getString("album");
	    url = b.getString("url");
	    artist = b.getString("artist");

	    loadingBar = (FrameLayout)findViewById(R.id.loadingbar);
		loadingBar.addView(new ProgL(getApplicationContext()).setBarColor(ThemeColors.getThemeColor()));
	    topControlBar = ((LinearLayout) findViewById(R.id.topcontrolbar));
		topControlBar.setVisibility(View.GONE);
		  playPauseButton=(PlayPauseButton) findViewById(R.id.topbar_play);
		  skipForwardButton=(ImageButton) findViewById(R.id.topbar_skipf);
		  skipBackButton=(ImageButton) findViewById(R.id.topbar_skipb); 
		  trackProgressText=(TextView) findViewById(R.id.topbar_trackprog);
		  trackProgressText.setEllipsize(null);
		  trackTitleText=(TextView) findViewById(R.id.topbar_tracktitle);
		  trackTitleText.setTypeface(FontManager.lightFont);
		  volumeText=(TextView) findViewById(R.id.topbar_volumetext);
	      volumeText.setTypeface(FontManager.regularFont);
	      volumeText.setTextColor(ThemeColors.getThemeColor());
		  
		  
	    smallHeader = (TextView)findViewById(R.id.TextView_small_header);
		smallHeader.setTypeface(FontManager.boldFont);
	    largeHeader = (TextView)findViewById(R.id.TextView_large_header);
		largeHeader.setTypeface(FontManager.lightFont);
		largeHeader.setText(R.string.album);
		smallHeader.setText(album.toUpperCase());
		
		
		 ImageView ia=(ImageView) findViewById(R.id.ImageView_album_big);
		  // The artwork URL is set as the view's tag before the loader is asked to fill that view.
		  ia.setTag(url);
		   
		  // 200 dp converted to pixels for the artwork request; at a density of 2.0 this is 400
		  // px.
		  int artworkSize=(int) TypedValue.applyDimension(
				    TypedValue.COMPLEX_UNIT_DIP, 
				    200, 
				    getResources().getDisplayMetrics()
				);
		  imageLoader = new WebImageLoader(getApplicationContext());
		  imageLoader.loadImage(url, ia, artworkSize,1); 

		
		  TextView songtitle=(TextView) findViewById(R.id.TextView_rowsong_big);
		  songtitle.setTypeface(FontManager.lightFont);
		  songtitle.setText(album);
		  
		  TextView albmName=(TextView) findViewById(R.id.textView1_big);
		  albmName.setTypeface(FontManager.lightFont);
		  albmName.setText(artist);
		  
		  // Runs only after every inherited top-bar field above has been assigned.
		  super.initTopBar();
		  
		  
		  buyLinksHolder = (LinearLayout)findViewById(R.id.BuyLinksHolder);
		  // Started last, after buyLinksHolder is found, because offer rows are added to that
		  // holder.
		  new PurchaseLinksTask(this).execute();

	  }

	// Adds one clickable row per offer that has a usable price.
	void showBuyLinks(Elements offers){
		// One listener instance is shared by every row built in this call.
		buyLinkClickListener = new BuyLinkClickListener(this);
		int shown = 0;
		for(Element offer : offers){
			String price = offer.select("price").select("formatted").text();
			// jsoup's text() gives an empty string when nothing matches, so the length test skips
			// offers with no formatted price as well as any price under three characters, such as
			// "$1".
			if(price!=null && price.length()>=3){
				shown++;
				View row = getLayoutInflater().inflate(R.layout.buy_row, null);
				TextView supplier = (TextView) row.findViewById(R.id.row1);
				supplier.setText(offer.select("supplierName").text());
				supplier.setTypeface(FontManager.lightFont);
				TextView priceText = (TextView) row.findViewById(R.id.row2);
				priceText.setText(price);
				priceText.setTypeface(FontManager.regularFont);
				priceText.setTextColor(ThemeColors.dimBlack);
				// The offer's buyLink text is stored as the row's tag, the only per-row data the
				// shared listener is given.
				row.setTag(offer.select("buyLink").text());
				row.setOnClickListener(buyLinkClickListener);
				buyLinksHolder.addView(row);
			}
		}
		if(shown==0){
			if(noLinksText==null){
				noLinksText = new TextView(getApplicationContext());
				noLinksText.setTypeface(FontManager.lightFont);
				noLinksText.setTextColor(Color.WHITE);
				noLinksText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
			}
			noLinksText.setText(R.string.no_purchase_links_found);
			noLinksText.setTypeface(FontManager.regularFont);
			noLinksText.setTextColor(ThemeColors.dimBlack);
			noLinksText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
			// The holder is emptied so the message is its only child when no offer qualified.
			buyLinksHolder.removeAllViews();
			buyLinksHolder.addView(noLinksText);
		}else{
			noLinksText.setTypeface(FontManager.boldFont);
			noLinksText.setTextColor(ThemeColors.getThemeColor());
			noLinksText.setText(R.string.available_at);
		}
	}

	@Override
	public  void onResume(){
		super.onResume();
		Intent i = new Intent(this, PlaybackService.class);
		// A fresh connection is made on every resume; onPause unbinds this same object.
		serviceConnection= new BuyAlbumServiceConnection(this);
		startService(i);
		// Flag 0 omits BIND_AUTO_CREATE, so the binding relies on the startService call just
		// before it having started the service.
		bindService(i, serviceConnection, 0);
		// Cached images are trimmed both here and in onPause.
		imageLoader.trimMemory();
		// Fullscreen on shows LinearLayout02 and sets FLAG_FULLSCREEN; off hides it and sets
		// FLAG_FORCE_NOT_FULLSCREEN. Each branch clears the opposite flag so the two are never
		// both set.
		if(preferences.getBoolean("fullscreen_check", true)){
      	 ((LinearLayout)findViewById(R.id.LinearLayout02)).setVisibility(LinearLayout.VISIBLE);
      	 getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      	 getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }else{
       	 ((LinearLayout)findViewById(R.id.LinearLayout02)).setVisibility(LinearLayout.GONE);
      	 getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
      	 getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
		if(currentColor!=ThemeColors.getThemeColor()){
			currentColor = ThemeColors.getThemeColor();
			volumeText.setTextColor(currentColor);
		}
	}



	@Override
  public void onPause(){
	  super.onPause();
	  try{
	  // Unbinding when not bound throws IllegalArgumentException; any exception here is ignored.
	  unbindService(serviceConnection);
	  }catch(Exception e){}
	  imageLoader.trimMemory();
  }


  @Override
  public void onDestroy(){
	  // The loader is released and cleared before super.onDestroy runs.
	  imageLoader.release();
	  imageLoader = null;
	  MusicLibraryUtils.releaseView(findViewById(R.id.RelativeLayout01));
	  super.onDestroy();
  }
  
  
}
