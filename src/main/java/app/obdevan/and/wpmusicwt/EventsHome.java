/*
 * Lists events near the user on the first page of a pivot control. onCreate sets up the top bar,
 * the image loaders and the list, then starts LocationEventsTask; applyEvents puts the resulting
 * JSON into an EventsAdapter. A tapped row opens EventSelected with that event's id and title. As
 * in the other media screens, PlaybackService is started and bound on each resume and unbound on
 * pause, and the loaders are trimmed on pause and released on destroy.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.obdevan.customview.PlayPauseButton;

import com.taltelio.android.wp7ui.widget.WPDigitalClock;
import com.taltelio.android.wp7ui.widget.WPPivotControl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists events near the current location.
 */
public class EventsHome extends MediaActivity implements
		AdapterView.OnItemClickListener {

	private TextView smallHeader;

	WPPivotControl pivotControl;

	EventsAdapter adapter;
	private RelativeLayout background;
	ListView listView;
	/**
	 * The loading bar is colored with the theme color in onCreate.
	 */
	ProgL loadingBar;

	FixedWidthImageLoader leftPanel, rightPanel;

	private int textColor = ThemeColors.getThemeColor();

	private StatusBarController statusBarController;

	@Override
	public void onItemClick(AdapterView<?> list, View view, int pos, long id) {

		// These extra keys must match the ones EventSelected.onCreate reads; the position indexes
		// the current adapter.
		Intent intent = new Intent(getApplicationContext(), EventSelected.class);

		intent.putExtra("eventid", adapter.getEventId(pos));
		intent.putExtra("eventtitle", adapter.getEventTitle(pos));

		startActivity(intent);

	}

	@Override
	protected void onStart() {
		super.onStart();

		if (statusBarController == null)
			statusBarController = new StatusBarController(
					getApplicationContext());

		// Exceptions from the status bar handling and clock lookup are swallowed, so onStart
		// always completes.
		try {

			if (statusBarController.isVisible()) {

				if (preferences.getBoolean("fullscreen_check", true)) {

					statusBarController.setColor(ThemeColors.dimBlack);

					((WPDigitalClock) findViewById(R.id.statusbar))
							.setVisibility(View.INVISIBLE);
				} else {

					statusBarController.hide();
				}
			} else {

				((WPDigitalClock) findViewById(R.id.statusbar))
						.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			// Swallow exception
		}

	}

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.album_pivot);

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

		// 120 dp in pixels for the left loader; the right loader gets the rest of the display
		// width, e.g. 720 - 240 = 480 px at density 2.0.
		int leftWidth = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 120, getResources()
						.getDisplayMetrics());
		int windowWidth = getWindow().getWindowManager().getDefaultDisplay()
				.getWidth();

		background = (RelativeLayout) findViewById(R.id.background);

		loadingBar = (ProgL) findViewById(R.id.loadingbar);

		loadingBar.setBarColor(ThemeColors.getThemeColor());

		leftPanel = new FixedWidthImageLoader(this, leftWidth);
		rightPanel = new FixedWidthImageLoader(this, windowWidth - leftWidth);

		listView = (ListView) findViewById(R.id.lay1);
		listView.setFadingEdgeLength(0);

		// Overscroll and low friction only exist from API 14 on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
			listView.setFriction(0.0025f);
		}

		smallHeader = (TextView) findViewById(R.id.TextView_small_header);

		smallHeader.setTypeface(FontManager.boldFont);
		smallHeader.setTextColor(ThemeColors.getThemeColor());
		smallHeader.setText("Events Near Me".toUpperCase());

		pivotControl = (WPPivotControl) findViewById(R.id.mPivot);

		// Page 0 gets the localized "nearby" title and page 1 a blank one; refresh is called after
		// both titles are set.
		pivotControl.setPageTitle(0, getString(R.string.nearby)).setPageTitle(1, "");
		pivotControl.refresh();

		initTopBar();

		// Row taps are sent to onItemClick, which needs adapter to be set by applyEvents first.
		listView.setOnItemClickListener(this);

		listView.setSelector(R.drawable.nothumb);

		// Events load asynchronously; the list stays empty until applyEvents runs.
		new LocationEventsTask(this).execute();
	}

	/** Shows the loaded events in the list. */
	void applyEvents(JSONObject eventsJSON) {
		// Each call replaces any earlier adapter with a new one over the given JSON.
		adapter = new EventsAdapter(this, eventsJSON);
		listView.setAdapter(adapter);
		listView.setDividerHeight(0);
	}

	public void onResume() {
		super.onResume();

		// it will be intelligent enough not to start duplicate
		Intent playIntent = new Intent(this, PlaybackService.class);
		// A new connection on each resume, which is the one onPause unbinds.
		serviceConnection = new EventsHomeServiceConnection(EventsHome.this);

		// keeps the service alive even when activity is stopped
		startService(playIntent);

		// to connect the activity to the service
		bindService(playIntent, serviceConnection, 0);

		/*
		 * Check in shared preference if fullscreen Mode is enabled, then set
		 * Flags accordingly
		 */
		if (preferences.getBoolean("fullscreen_check", true)) {

			((LinearLayout) findViewById(R.id.LinearLayout02))
					.setVisibility(View.VISIBLE);

			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		} else {
			((LinearLayout) findViewById(R.id.LinearLayout02))
					.setVisibility(View.GONE);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		// Recolors the volume text only if the theme changed since the activity last saw it.
		if (textColor != ThemeColors.getThemeColor()) {
			textColor = ThemeColors.getThemeColor();
			volumeText.setTextColor(textColor);
		}

	}

	public void onPause() {
		super.onPause();
		rightPanel.trimMemory();
		leftPanel.trimMemory();
		// Unbinding a connection that is not bound throws; that is ignored.
		try {

			unbindService(serviceConnection);
		} catch (Exception e) {

		}

	}

	public void onDestroy() {

		// The adapter is detached before the loaders are released.
		listView.setAdapter(null);

		rightPanel.release();
		leftPanel.release();
		adapter = null;

		MusicLibraryUtils.releaseView(background);

		super.onDestroy();
	}

	/** Returns the "text" value of the last object in the array. */
	static String getImageUrl(JSONArray array) throws JSONException {
		// An empty array asks for index -1 and throws JSONException to the caller.
		return array.getJSONObject(array.length() - 1).getString("text");
	}

	/**
	 * Same as EventSelected.getArtistNames but joined on one line: ["A","B"] gives "A, B". A
	 * single string is appended as is, and an empty array gives "".
	 */
	static String getArtistNames(JSONObject eventJSON) {
		StringBuilder result = new StringBuilder();
		try {
			JSONArray artistArrayJSON = eventJSON.getJSONArray("artist");

			if (artistArrayJSON.length() > 0) {

				for (int i = 0; i < artistArrayJSON.length(); i++) {

					result.append(artistArrayJSON.getString(i));

					if (i < artistArrayJSON.length() - 1)
						result.append(", ");

				}
			} else {

				result.append(eventJSON.getJSONObject("artist").toString());

			}

		} catch (JSONException e) {
			try {
				if (!(eventJSON.opt("artist") instanceof JSONArray))
					result.append(eventJSON.getString("artist"));
			} catch (JSONException ex) {
			}
		}

		return result.toString();
	}

}
