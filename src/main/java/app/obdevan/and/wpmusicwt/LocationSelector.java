/*
 * Lets the user browse folders starting at the external storage root and pick one, listing each
 * readable, non-hidden entry with its name, path and modification time. onCreate builds the
 * headers, a bottom bar with "use this location" and cancel buttons, and the list, then loads the
 * root with loadDirectory. loadDirectory refills two parallel lists (entry text and an is-file
 * flag) and then notifies LocationAdapter, which is built with this activity. It also titles the
 * large header from the depth of pathStack. Clicks go to separate listener classes that each
 * receive this activity. Pausing unbinds from the playback service and finishes the activity, so
 * the selector does not survive leaving the screen.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.obdevan.customview.PlayPauseButton;

import com.taltelio.android.wp7ui.widget.WPButtonView;
import com.taltelio.android.wp7ui.widget.WPDigitalClock;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class LocationSelector extends MediaActivity {

	private ListView fileList;
	/**
	 * Map keys for each entry's display name, absolute path and formatted modification time in
	 * fileItems.
	 */
	private final String nameKey = "fname";
	private final String pathKey = "path";
	private final String modifiedKey = "lastm";

	/**
	 * Key for the Boolean in fileFlags, which is true for plain files and false for directories.
	 */
	private final String isFileKey = "isfile";
	/**
	 * Formats times as day/month/four-digit year with a 12-hour clock and AM/PM marker, with no
	 * leading zeros on day, month or hour.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("d/M/yyyy h:mm a");
	private TextView smallHeader;
	private TextView largeHeader;
	private LinearLayout bottomBar;

	private LocationAdapter adapter;
	private String selectionTarget;
	String prefKey;
	/**
	 * These are scratch references that loadDirectory points at a fresh map for each entry. The
	 * lists keep the maps, so reassigning these fields never overwrites earlier rows.
	 */
	private HashMap fileEntry;
	private HashMap fileFlag;
	/**
	 * These lists run in parallel: loadDirectory clears both together and adds to both in the same
	 * iteration, so index i of each describes the same entry.
	 */
	ArrayList<HashMap<String, String>> fileItems;
	ArrayList<HashMap<String, Boolean>> fileFlags;
	/**
	 * The first element is the storage root. Only the array's length is read here, to choose
	 * between the full root path and the current folder name as the header.
	 */
	String[] pathStack;
	private StatusBarHelper statusBarHelper;
	private RelativeLayout background;
	/**
	 * Theme colour captured at construction. onResume compares it with the current colour to
	 * detect a change made while this screen was away.
	 */
	private int themeColor = ThemeColors.getThemeColor();

	@Override
	protected void onStart() {
		super.onStart();
		
		// The helper is created once and reused across restarts. With a usable helper and
		// fullscreen on (the default), the system bar is tinted dim black and the in-layout clock
		// is hidden; with fullscreen off the helper is cleared. Without a usable helper the
		// in-layout clock is shown whatever the preference says. Any exception is ignored.
		if (statusBarHelper == null)
			statusBarHelper = new StatusBarHelper(getApplicationContext());
		try {
			if (statusBarHelper.isAvailable()) {
				if (preferences.getBoolean("fullscreen_check", true)) {
					statusBarHelper.setColor(ThemeColors.dimBlack);
					((WPDigitalClock) this.findViewById(R.id.statusbar))
							.setVisibility(View.INVISIBLE);
				} else {
					statusBarHelper.clear();
				}
			} else {
				((WPDigitalClock) this.findViewById(R.id.statusbar))
						.setVisibility(View.VISIBLE);
			}

		} catch (Exception e) {
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// set contentview
		setContentView(R.layout.activity_baseview);

		// The launching intent must carry extras, and "which" must be present. It is upper-cased
		// for the small header, so a missing bundle or value throws here.
		Bundle cat = getIntent().getExtras();
		selectionTarget = cat.getString("which");
		prefKey = cat.getString("prefkey");
		topControlBar = (LinearLayout) this.findViewById(R.id.topcontrolbar);
		topControlBar.setVisibility(View.GONE);
		background = (RelativeLayout) findViewById(R.id.background);
		bottomBar = (LinearLayout) this.findViewById(R.id.bottom_scrollbar);
		playPauseButton = (PlayPauseButton) this.findViewById(R.id.topbar_play);
		skipForwardButton = (ImageButton) this.findViewById(R.id.topbar_skipf);
		skipBackButton = (ImageButton) this.findViewById(R.id.topbar_skipb);
		trackProgressText = (TextView) this.findViewById(R.id.topbar_trackprog);
		trackProgressText.setEllipsize(null);
		trackTitleText = (TextView) this.findViewById(R.id.topbar_tracktitle);
		trackTitleText.setTypeface(FontManager.lightFont);
		volumeText = (TextView) this.findViewById(R.id.topbar_volumetext);
		volumeText.setTypeface(FontManager.regularFont);
		volumeText.setTextColor(ThemeColors.getThemeColor());
		smallHeader = (TextView) this.findViewById(R.id.TextView_small_header);
		smallHeader.setTypeface(FontManager.boldFont);
		smallHeader.setText(selectionTarget.toUpperCase());
		largeHeader = (TextView) this.findViewById(R.id.TextView_large_header);
		largeHeader.setTypeface(FontManager.lightFont);
		// Each button gets a listener holding this activity. The buttons go into the two slots of
		// the inflated button holder, which is then added to the bottom bar.
		WPButtonView saveView = new WPButtonView(getApplicationContext());
		saveView.setDark(true);
		saveView.setText(R.string.use_this_location);
		saveView.setOnClickListener(new SaveLocationClickListener(this));
		WPButtonView cancelView = new WPButtonView(getApplicationContext());
		cancelView.setDark(true);
		cancelView.setText(R.string.cancel);
		cancelView.setOnClickListener(new CancelLocationClickListener(this));
		LinearLayout.LayoutParams la = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// Converts 38 dip to pixels and truncates the result. At density 1.5 this is 57; at
		// 1.33125 it is 50.5875, stored as 50.
		int hei = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				38, getResources().getDisplayMetrics());
		// Zero dip is zero pixels at any density, so the vertical padding set below is 0.
		int extHei = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 0, getResources()
						.getDisplayMetrics());
		ViewGroup.LayoutParams lap = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, hei);
		LinearLayout i = (LinearLayout) getLayoutInflater().inflate(
				R.layout.wpbuttonholder, null);

		cancelView.setLayoutParams(lap);
		saveView.setLayoutParams(lap);
		i.setLayoutParams(la);
		saveView.setPadding(0, extHei, 0, extHei);
		cancelView.setPadding(0, extHei, 0, extHei);
		((LinearLayout) i.findViewById(R.id.buttonview1)).addView(saveView);
		((LinearLayout) i.findViewById(R.id.buttonview2)).addView(cancelView);
		bottomBar.addView(i);
		bottomBar.setVisibility(View.VISIBLE);

		BackClickListener bl = new BackClickListener(this);
		largeHeader.setOnClickListener(bl);

		super.initTopBar();

		// INIT THE FILE LISTVIEW
		fileList = (ListView) this.findViewById(R.id.ListView01);
		fileList.setSelector(R.drawable.nothumb);
		fileList.setFadingEdgeLength(0);
		fileList.setDividerHeight(0);
		// Overscroll mode and setFriction are only used from API 14 up. The friction is lower than
		// the platform default, so flings travel further.
		if (Build.VERSION.SDK_INT >= 14) {
			fileList.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
			fileList.setFriction(0.0025f);
		}

		fileItems = new ArrayList();
		fileFlags = new ArrayList();
		adapter = new LocationAdapter(this);
		fileList.setAdapter(adapter);

		// The stack starts with only the root, so the first load titles the header with the full
		// root path.
		pathStack = new String[1];
		pathStack[0] = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		loadDirectory(pathStack[0]);
		fileList.setOnItemClickListener(new LocationItemClickListener(this));
	}

	/**
	 * Replaces the list contents with the children of path, in the order listFiles returns them,
	 * without sorting. If path cannot be listed, listFiles returns null and the loop throws after
	 * both lists were cleared. The catch then logs the error and closes the activity.
	 */
	final void loadDirectory(String path) {
		try {
			File f = new File(path);
			File[] subsids = f.listFiles();

			fileItems.clear();
			fileFlags.clear();

			for (int i = 0; i < subsids.length; i++) {
				// Unreadable and hidden entries get no row in either list.
				if (subsids[i].canRead() && !subsids[i].isHidden()) {

					fileEntry = new HashMap();
					fileEntry.put(nameKey, subsids[i].getName());
					fileEntry.put(pathKey, subsids[i].getAbsolutePath());
					fileEntry.put(modifiedKey,
							dateFormat.format(new Date(subsids[i]
									.lastModified())));
					fileItems.add(fileEntry);

					fileFlag = new HashMap();
					fileFlag.put(isFileKey, subsids[i].isFile());
					fileFlags.add(fileFlag);

				}
			}
			adapter.notifyDataSetChanged();
			// Jumps back to the top so a newly loaded folder does not open at the previous scroll
			// position.
			fileList.setSelection(0);
			// Below the root, the header shows "|" followed by the folder name in lower case, so a
			// folder named Music shows "|music". At the root it shows the full absolute path.
			if (pathStack.length > 1) {
				String name = f.getName();
				largeHeader.setText("|" + name.toLowerCase());
			} else
				largeHeader.setText(pathStack[0]);
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// startService runs before bindService because flags 0 omit BIND_AUTO_CREATE, so binding
		// alone does not create the service. A new connection object is made on each resume, and
		// onPause unbinds that same object.
		Intent it = new Intent(this, PlaybackService.class);
		serviceConnection = new LocationServiceConnection(this);
		startService(it);
		bindService(it, serviceConnection, 0);

		// With fullscreen on (the default), LinearLayout02 is shown, the fullscreen flag is set
		// and the forced non-fullscreen flag is cleared. With it off, the reverse happens and
		// LinearLayout02 is hidden.
		if (preferences.getBoolean("fullscreen_check", true)) {
			((LinearLayout) this.findViewById(R.id.LinearLayout02))
					.setVisibility(View.VISIBLE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		} else {
			((LinearLayout) this.findViewById(R.id.LinearLayout02))
					.setVisibility(View.GONE);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// Only the volume text is recoloured after a theme change.
		if (themeColor != ThemeColors.getThemeColor()) {
			themeColor = ThemeColors.getThemeColor();
			volumeText.setTextColor(themeColor);
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		try {
			// unbindService throws if this connection is not registered, and that exception is
			// ignored.
			unbindService(serviceConnection);
		} catch (Exception e) {
		}
		// Because the selector finishes on pause, returning to this screen starts a fresh selector
		// at the storage root.
		this.finish();
	}

	@Override
	public void onDestroy() {

		fileList.setAdapter(null);
		MusicLibraryUtils.releaseView(background);
		super.onDestroy();

	}

}
