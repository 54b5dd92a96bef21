/*
 * Equalizer preset screen: a pivot page lists presets, drawn from the SQLite table EQ_PRESETS plus
 * the equalizer's built-in preset names, over an animated dot wave. A dialog lets the user build a
 * new preset with one vertical slider per band. onCreate opens DbHelper and sets up the list,
 * pivot, wave and top bar; onResume starts and binds PlaybackService through an
 * EqServiceConnection, and onPause unbinds. loadPresets, buildBandSliders and
 * showCreatePresetDialog dereference playbackService, so it must be non-null when they run.
 * presetCursor and presetNames hold presetAdapter's data and are replaced together on each reload.
 */
package app.obdevan.and.wpmusicwt;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.obdevan.customview.PlayPauseButton;
import app.util.VerticalSeekBar;

import com.obdevan.eqdotsview.VsWaveMirrorView;
import com.taltelio.android.wp7ui.widget.WPDigitalClock;
import com.taltelio.android.wp7ui.widget.WPPivotControl;

public class EqPresetManager extends MediaActivity {
	
	PresetListAdapter presetAdapter;
	Cursor presetCursor;
	String[] presetNames;
	String currentPresetName;
	int sliderHeightPx = 0;
	int thumbSizePx = 0;
	int dividerPx;
	private StatusBarController statusBarController;
	private TextView smallHeader;
	private ListView presetList;
	private WPPivotControl pivotControl;

	/**
	 * Both listeners are built during field initialisation and hold this activity.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new PresetItemClickListener(this);
	private AdapterView.OnItemLongClickListener itemLongClickListener = new PresetItemLongClickListener(this);
	DialogInterface.OnClickListener dialogClickListener;
	private VsWaveMirrorView waveMirror;
	String selectedPresetName = null;
	/**
	 * Per instance, so the CREATE statement runs at most once for each activity object.
	 */
	boolean tableCreated = false;
	/**
	 * Band level bounds and band count, filled in by buildBandSliders and loadPresets.
	 */
	short minBandLevel;
	short maxBandLevel;
	short numberOfBands;
	private int currentColor = ThemeColors.getThemeColor();
	
	@Override
	protected void onStart() {
		super.onStart();
	    // Created on the first onStart and reused on later starts.
	    if(statusBarController==null)statusBarController = new StatusBarController(getApplicationContext());
	    try{
	      if (statusBarController.isAvailable()) {
	    	// Same fullscreen default of true as in onResume: tint the status bar and hide the
	    	// in-layout clock.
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
	    setContentView(R.layout.equa_manager);
	    
	    // The database is opened before the adapter or loadPresets can query it.
	    DbHelper.open(getApplicationContext());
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
		  
	      
	    
	    presetList = (ListView)findViewById(R.id.lay1);
	    smallHeader = (TextView)findViewById(R.id.TextView_small_header);
		smallHeader.setTypeface(FontManager.boldFont);
		smallHeader.setText(getString(R.string.eq_manager).toUpperCase());
		sliderHeightPx=(int) TypedValue.applyDimension(
			    TypedValue.COMPLEX_UNIT_DIP, 
			    200, 
			    getResources().getDisplayMetrics()
			);
		thumbSizePx=(int) TypedValue.applyDimension(
			    TypedValue.COMPLEX_UNIT_DIP, 
			    30, 
			    getResources().getDisplayMetrics()
			);
		dividerPx=(int) TypedValue.applyDimension(
			    TypedValue.COMPLEX_UNIT_DIP, 
			    1, 
			    getResources().getDisplayMetrics()
			);
		pivotControl = ((WPPivotControl)findViewById(R.id.mPivot));
		// Page 0 gets the presets title and page 1 is left blank; refresh applies the titles.
		pivotControl.setPageTitle(0, R.string.presets).setPageTitle(1,"");
		pivotControl.refresh();
		waveMirror = (VsWaveMirrorView)findViewById(R.id.vswavemirror1);
		// The wave starts with dimmed theme-coloured dots and random values, and animates from
		// creation.
		waveMirror.setDotColor(ThemeColors.getDimmedThemeColor());
		waveMirror.randomize();
		waveMirror.show();
		waveMirror.startWave();
		super.initTopBar();
		presetList.setDividerHeight(0);
		if(Build.VERSION.SDK_INT>=14){
			presetList.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
			// Scroll friction is lowered on API 14 and later, together with disabling overscroll.
			presetList.setFriction(2.5e-3f);
		}
		presetList.setSelector(R.drawable.nothumb);
	    presetList.setOnItemClickListener(itemClickListener);
	    presetList.setOnItemLongClickListener(itemLongClickListener);
	    presetAdapter = new PresetListAdapter(this);
        presetList.setAdapter(presetAdapter);
        
	  }

	  // Creates the preset table with one column per band, then reloads saved and built-in presets.
	  void loadPresets(){
		  numberOfBands = playbackService.equalizer.getNumberOfBands();
		  String bandColumns = "";
		  for(short band=0;band<numberOfBands;band++){
			  // Columns are named by band index, so five bands build "BAND_0 INT,...,BAND_4 INT,";
			  // the trailing comma is absorbed by DATE_CREATED coming next in the statement.
			  bandColumns = bandColumns + "BAND_" + band + " INT,";
		  }
		  // IF NOT EXISTS leaves an existing table untouched, so its band columns stay as they
		  // were when it was first created.
		  if(!tableCreated){
			  DbHelper.execute("CREATE TABLE IF NOT EXISTS EQ_PRESETS (PRESET_NAME VARCHAR, " + bandColumns + " DATE_CREATED VARCHAR);");
			  tableCreated = true;
		  }
		  String selectColumns = "";
		  for(short band=0;band<numberOfBands;band++){
			  // Each column gets a leading comma so it follows PRESET_NAME, giving "SELECT
			  // PRESET_NAME, BAND_0, BAND_1 ..."; zero bands leave just PRESET_NAME.
			  selectColumns = selectColumns + ", BAND_" + band;
		  }
		  // The previous cursor is closed before it is replaced, so a reload leaves no cursor
		  // open.
		  if(presetCursor!=null)presetCursor.close();
		  presetCursor = DbHelper.query("SELECT PRESET_NAME" + selectColumns + " FROM EQ_PRESETS ORDER BY DATE_CREATED DESC", (String[]) null);
		  // Built-in presets are kept by name in presetNames, indexed by the equalizer's preset
		  // number.
		  short presetCount = playbackService.equalizer.getNumberOfPresets();
		  presetNames = new String[presetCount];
		  for(short preset=0;preset<presetCount;preset++){
			  presetNames[preset] = playbackService.equalizer.getPresetName(preset);
		  }
		  // The adapter is notified only after both the cursor and the name array have been
		  // replaced.
		  presetAdapter.notifyDataSetChanged();
	  }
	  
	  
	  @Override
	public  void onResume(){
		super.onResume();
		Intent i = new Intent(this, PlaybackService.class);
		// A new connection is made on every resume and onPause unbinds this same object; bind flag
		// 0 does not create the service, so startService runs first.
		serviceConnection= new EqServiceConnection(this);
		startService(i);
		bindService(i, serviceConnection, 0);
		if(preferences.getBoolean("fullscreen_check", true)){
      	 ((LinearLayout)findViewById(R.id.LinearLayout02)).setVisibility(LinearLayout.VISIBLE);
      	 getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      	 getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }else{
       	 ((LinearLayout)findViewById(R.id.LinearLayout02)).setVisibility(LinearLayout.GONE);
      	 getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
      	 getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
		// When the theme colour changed since the last check, the volume text and the wave dots
		// are recoloured.
		if(currentColor!=ThemeColors.getThemeColor()){
			currentColor = ThemeColors.getThemeColor();
			volumeText.setTextColor(currentColor);
			waveMirror.setDotColor(currentColor);
		}
	}



	@Override
  public void onPause(){
	  super.onPause();
	  try{
	  // Any exception from unbinding, such as the IllegalArgumentException thrown when not bound,
	  // is ignored.
	  unbindService(serviceConnection);
	  }catch(Exception e){}
  }
  
  
  @Override
  public void onDestroy(){
	  // The cursor is closed and the adapter detached before the base class finishes destruction.
	  if(presetCursor!=null)presetCursor.close();
	  presetList.setAdapter(null);
	  presetAdapter=null;
	  MusicLibraryUtils.releaseView(findViewById(R.id.background));
	  super.onDestroy();
  }
  
  
  /**
   * Builds a message box holding the band sliders and a name field; Save receives the name
   * EditText and the dialog, Cancel receives the dialog.
   */
  void showCreatePresetDialog(){
	  com.taltelio.android.wp7ui.app.WPMessageBox dialog = new com.taltelio.android.wp7ui.app.WPMessageBox(this);
	  dialog.setTitle(getString(R.string.create_new_preset).toUpperCase());
	  dialog.setCancelable(true);
	  View view = getLayoutInflater().inflate(R.layout.eq_bands_holder, null);
	  view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	  LinearLayout bandLayout = (LinearLayout) view.findViewById(R.id.equalizer_anchor);
	  LinearLayout sliderLayout = (LinearLayout) view.findViewById(R.id.equalizer_anchor1);
	  // bandLayout receives the transparent bars and sliderLayout the visible thumbed bars.
	  buildBandSliders(bandLayout, sliderLayout);
	  sliderLayout.setVisibility(View.VISIBLE);
	  bandLayout.setVisibility(View.VISIBLE);
	  ((TextView) view.findViewById(R.id.text_eq_name)).setTypeface(FontManager.boldFont);
	  EditText nameInput = (EditText) view.findViewById(R.id.edit_eq_name);
	  nameInput.setTypeface(FontManager.regularFont);
	  dialog.setView(view);
	  dialog.setSecondaryButton(R.string.cancel, new CreatePresetCancelClickListener(this, dialog));
	  dialog.setPrimaryButton(R.string.save, new SavePresetClickListener(this, nameInput, dialog));
	  dialog.show();
  }
  
  
  /**
   * Rebuilds both layouts from scratch, so repeated calls do not stack bars: layHold gets a
   * visible thumbed bar per band and layHold2 a transparent one. Levels are offset by the minimum
   * so seek-bar progress starts at 0.
   */
  final void buildBandSliders(LinearLayout layHold2, LinearLayout layHold){
	  layHold.removeAllViews();
	  layHold2.removeAllViews();
	  // Without an equalizer both layouts are left empty.
	  if(playbackService.equalizer!=null){
	  int bandsTotal = playbackService.equalizer.getNumberOfBands();
	  // Equalizer band levels are in millibels; with a range of -1500 to 1500 each bar's max is
	  // 3000, and a band at 300 shows progress 1800.
	  minBandLevel = playbackService.equalizer.getBandLevelRange()[0];
	  maxBandLevel = playbackService.equalizer.getBandLevelRange()[1];
	  LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
	  for(short i=0;i<bandsTotal;i++){
		 
			  
		  ShapeDrawable sd = new ShapeDrawable();
		  sd.getPaint().setColor(ThemeColors.getThemeColor());
		  // The fill is clipped vertically from the bottom, so it grows upward as the bar's
		  // progress rises.
		  ClipDrawable d = new ClipDrawable(sd,
                  Gravity.BOTTOM, ClipDrawable.VERTICAL);
		  
		  LinearLayout lay = new LinearLayout(getApplicationContext());
		  lay.setOrientation(LinearLayout.VERTICAL); 
		  lay.setGravity(Gravity.CENTER);
		  lay.setLayoutParams(params);
		  // One params object is shared by every band's container and bar, so this weight of 1
		  // applies to all of them and each band gets the same weight.
		  params.weight=1;
		  VerticalSeekBar b=new VerticalSeekBar(getApplicationContext());
		  b.setProgressDrawable(d);
		  b.setThumb(getResources().getDrawable(R.drawable.slider_thumb));
		  b.setLayoutParams(params);
		  b.setPadding(0, 0, 0, 0);
		  b.setMax(maxBandLevel-minBandLevel);
		  b.setProgress(playbackService.equalizer.getBandLevel(i)-minBandLevel);
		  b.setThumbOffset(0);
		  b.setBackgroundColor(Color.argb(80, 255, 255, 255));
		  // The listener receives the band index and this visible bar.
		  b.setOnSeekBarChangeListener(new BandSeekBarListener(this, i, b));
		  lay.addView(b);
		  layHold.addView(lay);
		  
		  
		  // Transparent, thumbless bar in the other layout; its listener gets the visible bar.
		  ShapeDrawable sd2 = new ShapeDrawable();
		  sd2.getPaint().setColor(Color.TRANSPARENT);
		  LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		  params2.weight=1;
		  VerticalSeekBar b2=new VerticalSeekBar(getApplicationContext());
		  b2.setProgressDrawable(sd2);
		  b2.setThumb(null);
		  b2.setLayoutParams(params2);
		  b2.setMax(maxBandLevel-minBandLevel);
		  // Starts at the same level as the visible bar so both show the same band value.
		  b2.setProgress(playbackService.equalizer.getBandLevel(i)-minBandLevel);
		  b2.setThumbOffset(0);
		  b2.setBackgroundColor(Color.TRANSPARENT);
		  b2.setOnSeekBarChangeListener(new BandSeekBarListenerTwo(this, i, b));
		  layHold2.addView(b2);
	  }
	  }
  }
  
  
}
