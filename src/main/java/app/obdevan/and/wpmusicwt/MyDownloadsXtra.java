/*
 * Shows the downloads whose ids MusicLibraryUtils has stored by querying DownloadManager, under
 * the media top bar inherited from MediaActivity. onCreate builds the headers, adds a Clear and a
 * Close button to the bottom bar and styles the list. It then queries DownloadManager into
 * downloadCursor, hands that cursor to a DownloadsAdapter and starts refreshTimer.
 * clearFinishedDownloads stops the timer, forgets finished ids, requeries, refreshes the adapter
 * and restarts the timer, with reloading set in between. onStop cancels the timer, closes the
 * cursor and finishes the activity, so each visit builds it again.
 */
package app.obdevan.and.wpmusicwt;

import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.obdevan.customview.PlayPauseButton;

import com.taltelio.android.wp7ui.widget.WPButtonView;
import com.taltelio.android.wp7ui.widget.WPDigitalClock;

public class MyDownloadsXtra extends MediaActivity {
	
	DownloadsAdapter downloadsAdapter;
	/**
	 * Started at the end of onCreate and after each clear, and cancelled in clearFinishedDownloads
	 * and onStop.
	 */
	DownloadsRefreshTimer refreshTimer = new DownloadsRefreshTimer(this);
	/**
	 * Holds only the stored ids. clearFinishedDownloads closes the old cursor before assigning a
	 * new one, and onStop closes it.
	 */
	Cursor downloadCursor;
	DownloadManager downloadManager;
	public static int MODE_FIRST = 0, MODE_SECOND = 1, MODE_THIRD = 2;
	ListView listView;
	LinearLayout barScroll;
	/**
	 * Stays true until onCreate has its first cursor, and is set again while
	 * clearFinishedDownloads replaces the cursor.
	 */
	boolean reloading = true;
	/**
	 * Theme colour captured when the activity is constructed; onResume compares against it to
	 * recolour the volume text only after a theme change.
	 */
	private int textColor = ThemeColors.getThemeColor(); 
	private TextView smallHeader;
	private TextView largeHeader;
	private StatusBarController fullscreenHelper;
	
	@Override
	protected void onStart(){
		super.onStart();
		// The helper is created only once, although onStart runs every time the activity becomes
		// visible.
		if(fullscreenHelper==null)
			fullscreenHelper = new StatusBarController(getApplicationContext());
		// Any failure here is swallowed, and the clock keeps its layout visibility.
		try{
			// Without status bar tinting, the in-app clock stands in for the system status bar.
			if (!fullscreenHelper.isSupported()){
				
				((WPDigitalClock)findViewById(R.id.statusbar)).setVisibility(View.VISIBLE);
			}else {
				// The fullscreen preference counts as on when it has never been set.
				if(preferences.getBoolean("fullscreen_check", true)){
					
					fullscreenHelper.setTintColor(ThemeColors.dimBlack);
					((WPDigitalClock)findViewById(R.id.statusbar)).setVisibility(View.INVISIBLE);
				}else{
					
					fullscreenHelper.clearTint();
				}
			}
		}catch(Exception ex){
			
			
		}
	}


	/** Called when the activity is first created. */

	@Override

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baseview);

		// DownloadManager exists only from API 9, so older devices close the screen.
		if(Build.VERSION.SDK_INT<9) finish();
		
		
		//Setup Media Controls
		topControlBar = (LinearLayout)findViewById(R.id.topcontrolbar);

		topControlBar.setVisibility(View.GONE);

		
		barScroll = (LinearLayout)findViewById(R.id.bottom_scrollbar);

		

		playPauseButton = (PlayPauseButton)findViewById(R.id.topbar_play);

		skipForwardButton = (ImageButton)findViewById(R.id.topbar_skipf);

		skipBackButton = (ImageButton)findViewById(R.id.topbar_skipb);


		trackProgressText = (TextView)findViewById(R.id.topbar_trackprog);
		trackProgressText.setEllipsize(null);

		trackTitleText = (TextView)findViewById(R.id.topbar_tracktitle);

		trackTitleText.setTypeface(FontManager.lightFont);

		

		volumeText = (TextView)findViewById(R.id.topbar_volumetext);

		volumeText.setTypeface(FontManager.regularFont);

		volumeText.setTextColor(ThemeColors.getThemeColor());
		
		
		smallHeader = (TextView)findViewById(R.id.TextView_small_header);
		smallHeader.setTypeface(FontManager.boldFont);
		
		smallHeader.setText(getString(R.string.my_downloads).toUpperCase());
		
		largeHeader = (TextView)findViewById(R.id.TextView_large_header);
		largeHeader.setTypeface(FontManager.lightFont);
		
		largeHeader.setText(getString(R.string.media).toLowerCase());
		
		
		// Runs after the inherited top bar fields above have been assigned.
		super.initTopBar();
		
		// Both buttons share this one params object, so they get the same weight of 50 and the
		// same 12-pixel side margins.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.FILL_PARENT,
        		LinearLayout.LayoutParams.WRAP_CONTENT);
		
        param.weight=(float)50;
		
		param.weight = (float)50;
        
        
        param.leftMargin = 12;
        param.rightMargin = 12;
        
        WPButtonView button =new WPButtonView(this);
        
        button.setDark(false);
        
        button.setLayoutParams(param);
        
        button.setText(R.string.clear);
        button.setOnClickListener(new ClearButtonListener(this));
        
        WPButtonView button2 =new WPButtonView(this);
        
        button2.setDark(false);
        
        button2.setLayoutParams(param);
        
        button2.setText(R.string.close);
        button2.setOnClickListener(new CloseButtonListener(this));
        
		barScroll.addView(button);
		barScroll.addView(button2);
		
		// Converts 6 dp to pixels; at density 1.5 this gives 9 px, used below for top, right and
		// bottom padding.
		int _4dp = (int)TypedValue.applyDimension(
	            TypedValue.COMPLEX_UNIT_DIP, 6,
	                        getResources().getDisplayMetrics());
		
		barScroll.setPadding(0, _4dp, _4dp, _4dp);
		
		listView = (ListView)findViewById(R.id.ListView01);
		
		
		
		listView.setSelector(R.drawable.nothumb);
		listView.setFadingEdgeLength(0);
		listView.setDividerHeight(0);
		
		// The low friction lets a fling carry the list further, and over-scroll glow is turned
		// off; both calls are limited to API 14 and above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
			listView.setFriction(0.0025f);
		}
		
		downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
		DownloadManager.Query query = new DownloadManager.Query();
		// Only ids recorded by MusicLibraryUtils are queried, so other downloads on the device are
		// not listed.
		query.setFilterById(MusicLibraryUtils.getDownloadIds(getApplicationContext()));
		downloadCursor = downloadManager.query( query );

		
		// Cleared once the cursor exists and before the adapter is created.
		reloading=false;
		
		downloadsAdapter = new DownloadsAdapter(this);
		
		listView.setAdapter(downloadsAdapter);
		
		refreshTimer.start();
		listView.setOnItemLongClickListener(new DownloadLongClickListener(this));

	}

	// Forgets completed and failed downloads, then queries the remaining ones again
	static void clearFinishedDownloads(MyDownloadsXtra activity) {
		// The timer is cancelled first, so no refresh runs while the cursor is walked and
		// replaced.
		activity.refreshTimer.cancel();
		activity.reloading = true;
		// Only successful or failed rows lose their stored id; pending, running and other statuses
		// stay listed.
		for (int i = 0; i < activity.downloadCursor.getCount(); i++) {
			activity.downloadCursor.moveToPosition(i);
			switch (activity.downloadCursor.getInt(activity.downloadCursor.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
				case DownloadManager.STATUS_SUCCESSFUL:
					MusicLibraryUtils.removeDownloadId(activity.getApplicationContext(),
							activity.downloadCursor.getInt(activity.downloadCursor.getColumnIndex(DownloadManager.COLUMN_ID)));
					break;
				case DownloadManager.STATUS_FAILED:
					MusicLibraryUtils.removeDownloadId(activity.getApplicationContext(),
							activity.downloadCursor.getInt(activity.downloadCursor.getColumnIndex(DownloadManager.COLUMN_ID)));
					break;
				default:
					break;
			}
		}
		
		// Requeries with the reduced id list, closing the previous cursor before replacing it.
		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(MusicLibraryUtils.getDownloadIds(activity.getApplicationContext()));
		if (activity.downloadCursor != null)
			activity.downloadCursor.close();
		activity.downloadCursor = activity.downloadManager.query(query);
		
		activity.reloading = false;
		
		// An existing adapter is told its data changed; otherwise a new adapter is created and
		// attached.
		if (activity.downloadsAdapter != null) {
			activity.downloadsAdapter.notifyDataSetChanged();
		} else {
			activity.downloadsAdapter = new DownloadsAdapter(activity);
			activity.listView.setAdapter(activity.downloadsAdapter);
		}
		
		activity.refreshTimer.start();
	}

	// Describes the current row of the download cursor as HTML; the given cursor is closed afterwards
	static String buildDownloadDetails(MyDownloadsXtra activity, Cursor cursor) {
		// Each field becomes a line break plus a grey label, e.g. "<br /><font color="grey">TITLE:
		// </font>Song". Values come from the current row of activity.downloadCursor, while the
		// cursor argument is only closed at the end.
		String label = "<br /><font color=\"grey\">";
		StringBuilder details = new StringBuilder()
				.append(label + "TITLE: " + "</font>"
						+ activity.downloadCursor.getString(activity.downloadCursor.getColumnIndex(DownloadManager.COLUMN_TITLE)))
				.append(label + "DESC: " + "</font>"
						+ activity.downloadCursor.getString(activity.downloadCursor.getColumnIndex(DownloadManager.COLUMN_DESCRIPTION)))
				.append(label + "PATH: " + "</font>"
						+ activity.downloadCursor.getString(activity.downloadCursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME)));
		
		String status;
		// Statuses not listed here, such as paused, show as "...".
		switch (activity.downloadCursor.getInt(activity.downloadCursor.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
			case DownloadManager.STATUS_PENDING:
				status = "Pending";
				break;
			case DownloadManager.STATUS_RUNNING:
				status = "Downloading";
				break;
			case DownloadManager.STATUS_SUCCESSFUL:
				status = "Completed";
				break;
			case DownloadManager.STATUS_FAILED:
				status = "Failed";
				break;
			default:
				status = "...";
				break;
		}
		
		details.append(label + "STATUS: " + "</font>" + status);
		cursor.close();
		return details.toString();
	}

	/**
	 * Plain float division, e.g. ratio(25, 100) gives 0.25. A total of 0 gives Infinity, or NaN
	 * when the value is also 0.
	 */
	static float ratio(float value, float total) {
		return value / total;
	}

	@Override
	public void onResume() {

		super.onResume();

		// The service is started before binding with flags 0, so the bind does not create it, and
		// it keeps running after onPause unbinds. Each resume makes a fresh connection object.
		Intent intent = new Intent(MyDownloadsXtra.this,
				PlaybackService.class);

		serviceConnection = new FmaAlbumServiceConnection(this);

		startService(intent);

		bindService(intent, serviceConnection, 0);
		
		// Fullscreen shows LinearLayout02 and sets FLAG_FULLSCREEN; otherwise the layout is hidden
		// and the force-not-fullscreen flag is set instead. Each branch clears the opposite flag.
		if(preferences.getBoolean("fullscreen_check", true)){
			findViewById(R.id.LinearLayout02).setVisibility(View.VISIBLE);
			
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}else{
			findViewById(R.id.LinearLayout02).setVisibility(View.GONE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		// Recolours only when the theme changed since construction or the last resume.
		if (this.textColor != ThemeColors.getThemeColor()){
			this.textColor = ThemeColors.getThemeColor();
			this.volumeText.setTextColor(this.textColor);
			
		}
		

	}
	
	@Override

	public void onPause() { 

		super.onPause(); 

		// An unbind that fails, for example when the bind never happened, is ignored.
		try {

			unbindService(serviceConnection); 

		} catch (Exception ignored) {}
		
		
		

	}
	
	@Override
	public void onStop() { 

		super.onStop(); 
		
		
		
		// Stops the periodic refresh and releases the cursor. finish() then ends the activity, so
		// a later visit starts again in onCreate.
		refreshTimer.cancel();
		if(downloadCursor!=null)
			downloadCursor.close();
			
		finish();

	}
	
	@Override
	public void onDestroy(){
		// Detaches the adapter and releases the background view before the superclass teardown.
		listView.setAdapter(null);
		MusicLibraryUtils.releaseView(findViewById(R.id.background));
		super.onDestroy();
		
		
		
	}
}
