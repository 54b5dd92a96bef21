/*
 * Shows the details of one event chosen in EventsHome. onCreate reads the "eventid" and
 * "eventtitle" extras, sets up the headers, the top bar and the list, and starts EventInfoTask;
 * setEventInfo then puts the event JSON into an EventSelectedAdapter. The static helpers turn
 * parts of that JSON into display strings: tags, address, a geo query, an image URL and artist
 * names. Each onResume starts and binds PlaybackService through a new EventServiceConnection.
 * onPause unbinds it and trims both image loaders, and onDestroy releases them.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.obdevan.customview.PlayPauseButton;

import com.taltelio.android.wp7ui.widget.WPDigitalClock;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class to display the event details. (What bands, location etc)
 */
public class EventSelected extends MediaActivity implements
		AdapterView.OnItemClickListener {

	private TextView smallHeader;

	EventSelectedAdapter eventAdapter;
	ListView listView;
	/**
	 * Two loaders sized to split the screen: a fixed 120 dp left column and the rest of the
	 * display width on the right.
	 */
	FixedWidthImageLoader leftPanel, rightPanel;

	private TextView largeHeader;

	View.OnClickListener clickListener = new EventClickListener(this);
	String eventId;
	private String eventTitle;

	@Override
	public void onItemClick(AdapterView<?> list, View view, int pos, long arg3) {

	}

	/**
	 * Theme color at construction time; onResume compares it with the current theme color to tell
	 * whether the volume text needs recoloring.
	 */
	private int textColor = ThemeColors.getThemeColor();
	private StatusBarController statusBarController;

	/**
	 * Parses 24-hour times (HH), and day and month names are read in English.
	 */
	DateFormat dateFormat = new SimpleDateFormat(
			"EEE, d MMM yyyy HH:mm:ss", Locale.ENGLISH);
	/**
	 * h gives hours 1-12, so noon prints as "12:00 PM"; the double space before the hour is part of
	 * the output.
	 */
	SimpleDateFormat timeFormat = new SimpleDateFormat(
			"EEEE d MMMM  h:mm a");

	@Override
	protected void onStart() {
		super.onStart();

		// The controller is created once and kept across stop and start cycles of the activity.
		if (statusBarController == null)
			statusBarController = new StatusBarController(
					getApplicationContext());
		// Any exception from the status bar handling or the clock lookup is swallowed, so onStart
		// always completes.
		try {

			if (statusBarController.isVisible()) {

				// Fullscreen defaults to true. With the system bar showing and fullscreen on, the
				// bar is dimmed and the in-app clock hidden. With fullscreen off, the bar is
				// hidden. With no system bar, the in-app clock is shown.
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
		setContentView(R.layout.activity_baseview);

		topControlBar = (LinearLayout) findViewById(R.id.topcontrolbar);
		// The playback controls bar starts hidden.
		topControlBar.setVisibility(View.GONE);
		playPauseButton = (PlayPauseButton) findViewById(R.id.topbar_play);
		skipForwardButton = (ImageButton) findViewById(R.id.topbar_skipf);
		skipBackButton = (ImageButton) findViewById(R.id.topbar_skipb);

		trackProgressText = (TextView) findViewById(R.id.topbar_trackprog);
		// A null ellipsize lets the progress text show in full instead of being cut off with an
		// ellipsis.
		trackProgressText.setEllipsize(null);

		trackTitleText = (TextView) findViewById(R.id.topbar_tracktitle);
		trackTitleText.setTypeface(FontManager.lightFont);

		volumeText = (TextView) findViewById(R.id.topbar_volumetext);
		volumeText.setTypeface(FontManager.regularFont);
		volumeText.setTextColor(ThemeColors.getThemeColor());

		// 120 dp converted to pixels; at density 2.0 that is 240 px, so on a 720 px wide display
		// the right panel gets 720 - 240 = 480 px.
		int leftWidth = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 120, getResources()
						.getDisplayMetrics());
		int windowWidth = getWindow().getWindowManager().getDefaultDisplay()
				.getWidth();

		// Expects the extras that EventsHome.onItemClick puts; both strings are read before any
		// view uses them.
		Bundle bundle = getIntent().getExtras();

		eventId = bundle.getString("eventid");
		eventTitle = bundle.getString("eventtitle");

		leftPanel = new FixedWidthImageLoader(this, leftWidth);
		rightPanel = new FixedWidthImageLoader(this, windowWidth - leftWidth);

		smallHeader = (TextView) findViewById(R.id.TextView_small_header);

		smallHeader.setTypeface(FontManager.boldFont);
		smallHeader.setTextColor(ThemeColors.getThemeColor());
		smallHeader.setText(getString(R.string.event).toUpperCase());

		largeHeader = (TextView) findViewById(R.id.TextView_large_header);
		largeHeader.setTypeface(FontManager.lightFont);
		largeHeader.setText(eventTitle);
		largeHeader.setEllipsize(TextUtils.TruncateAt.END);
		// The title may wrap to at most four lines, and anything past the fourth line ends in an
		// ellipsis.
		largeHeader.setSingleLine(false);
		largeHeader.setMaxLines(4);
		largeHeader.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 39);
		initTopBar();
		listView = (ListView) findViewById(R.id.ListView01);
		listView.setFadingEdgeLength(0);

		// Overscroll mode and friction are only set on API 14 and up. A friction of 0.0025 is
		// below the platform default, so flings travel further.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
			listView.setFriction(0.0025f);
		}

		listView.setSelector(R.drawable.nothumb);

		// The event details load asynchronously; the list stays empty until an adapter is set.
		new EventInfoTask(this).execute();
	}

	/**
	 * Shows the loaded event details in the list; nothing happens for a null
	 * result.
	 */
	void setEventInfo(JSONObject eventJSON) {
		// A null result leaves the list without an adapter instead of failing.
		if (eventJSON != null) {
			eventAdapter = new EventSelectedAdapter(this, eventJSON);
			listView.setAdapter(eventAdapter);
			listView.setDividerHeight(0);
		}
	}

	public void onResume() {
		super.onResume();

		// it will be intelligent enough not to start duplicate
		Intent playIntent = new Intent(this, PlaybackService.class);
		// A fresh connection on every resume; onPause unbinds this same object.
		serviceConnection = new EventServiceConnection(EventSelected.this);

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

		// Only touches the view when the theme color has changed while the activity was in the
		// background.
		if (textColor != ThemeColors.getThemeColor()) {
			textColor = ThemeColors.getThemeColor();
			volumeText.setTextColor(textColor);
		}

	}

	public void onPause() {
		super.onPause();

		rightPanel.trimMemory();
		leftPanel.trimMemory();
		// unbindService throws if the connection is not bound; that exception is ignored.
		try {

			unbindService(serviceConnection);
		} catch (Exception e) {

		}

	}

	public void onDestroy() {
		// The adapter is detached before the loaders it may draw with are released.
		listView.setAdapter(null);

		rightPanel.release();
		leftPanel.release();
		eventAdapter = null;

		MusicLibraryUtils.releaseView(findViewById(R.id.background));
		super.onDestroy();
	}

	/**
	 * Uppercases and joins the entries of "tags"."tag" with ", ": ["rock","indie"] gives "ROCK,
	 * INDIE". If "tag" is a plain string such as "jazz", getJSONArray throws and the catch block
	 * appends "JAZZ". If "tags" is missing, the result is an empty string.
	 */
	static String getTags(JSONObject eventJSON) {
		StringBuilder result = new StringBuilder();
		try {
			JSONObject tags = eventJSON.getJSONObject("tags");

			JSONArray tagArray = tags.getJSONArray("tag");

			if (tagArray.length() > 0) {

				for (int i = 0; i < tagArray.length(); i++) {

					result.append(tagArray.getString(i).toUpperCase());

					// The separator goes only between items, so there is no trailing comma.
					if (i < tagArray.length() - 1)
						result.append(", ");

				}

			} else {

				result.append(tags.getJSONObject("tag").toString()
						.toUpperCase());
			}

		} catch (JSONException e) {

			try {
				result.append(eventJSON.getJSONObject("tags").getString("tag")
						.toUpperCase());
			} catch (JSONException ex) {

			}

		}

		return result.toString();
	}

	/**
	 * Builds the event's name, street, and city with postal code on three lines, e.g. "Hall\nMain
	 * St\nTown 12345". If a key is missing, parsing stops there and the text built so far is
	 * returned.
	 */
	static String getLocationText(JSONObject jsonObject) {
		StringBuilder result = new StringBuilder();

		try {
			JSONObject locationObject = jsonObject.getJSONObject("location");
			result.append(jsonObject.getString("name"));
			result.append("\n");
			result.append(locationObject.getString("street")).append("\n");
			result.append(locationObject.getString("city")).append(" ");
			result.append(locationObject.getString("postalcode"));
		} catch (JSONException e) {
			// swallow Json Exception
		}

		return result.toString();
	}

	/**
	 * Builds an Android geo URI that searches by address: "geo:0,0?q=" followed by the street, a
	 * newline, the city and the postal code. If "location" is missing, the result is empty.
	 */
	static String getMapQuery(JSONObject jsonObject) {
		StringBuilder query = new StringBuilder();
		StringBuilder result = new StringBuilder();
		try {
			JSONObject locationObject = jsonObject.getJSONObject("location");
			result.append("geo:0,0?q=");
			result.append(locationObject.getString("street")).append("\n");
			result.append(locationObject.getString("city")).append(" ");
			result.append(locationObject.getString("postalcode"));
		} catch (Exception e) {
			// swallow any exception
		}

		return result.toString();
	}

	/** Returns the "text" value of the last object in the array. */
	static String getImageUrl(JSONArray array) throws JSONException {
		// An empty array gives index -1, so getJSONObject throws JSONException to the caller.
		return array.getJSONObject(array.length() - 1).getString("text");
	}

	/**
	 * Joins the "artist" array one name per line: ["A","B"] gives "A,\nB". A single string value
	 * makes getJSONArray throw, and the catch block appends it. An empty array falls to
	 * getJSONObject, which throws. The opt check then sees an array and appends nothing, so the
	 * result is "".
	 */
	static String getArtistNames(JSONObject eventJSON) {
		StringBuilder result = new StringBuilder();
		try {
			JSONArray artistArrayJSON = eventJSON.getJSONArray("artist");

			if (artistArrayJSON.length() > 0) {

				for (int i = 0; i < artistArrayJSON.length(); i++) {

					result.append(artistArrayJSON.getString(i));

					if (i < artistArrayJSON.length() - 1)
						result.append(",\n");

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
