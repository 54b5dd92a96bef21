/*
 * Podcast browser screen built on MediaActivity's top bar. onCreate opens the shared database,
 * creates the SUBPODCAST and HISTPODCAST tables if they are missing, attaches an adapter and click
 * handlers to each of the three lists, starts an async fetch of the featured list and starts
 * PodcastService. Each onResume rebinds PlaybackService and reruns both table queries, replacing
 * the cursors and the flags that tell whether rows exist. onPause unbinds and pauses row image
 * downloads, and onDestroy cancels the fetch, detaches the adapters and closes the open cursors.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.obdevan.customview.PlayPauseButton;

import com.taltelio.android.wp7ui.widget.WPDigitalClock;
import com.taltelio.android.wp7ui.widget.WPPivotControl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import org.apache.commons.io.IOUtils;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Podcast browser with three pivot tabs: subscribed (lay0), featured (lay1) and listening (lay2).
 * Clicks on subscribed rows go to onItemClick below.
 */
public class PodastsList extends MediaActivity implements AdapterView.OnItemClickListener {

	/* list views for the three tabs */
	ListView subscribedList;
	/**
	 * Layout list lay1; it holds the FeaturedAdapter and the item and subscribe handlers.
	 */
	private ListView listeningList;
	/**
	 * Layout list lay2; it holds the HistoryAdapter and the item and remove handlers.
	 */
	private ListView featuredList;

	/* pivot control */
	private WPPivotControl pivot;

	/* cursors for the database queries */
	Cursor subscribedCursor;
	/**
	 * Rows of HISTPODCAST, replaced on each resume and closed in onDestroy.
	 */
	Cursor historyCursor;

	/* adapters for the tabs */
	HistoryAdapter featuredAdapter;
	FeaturedAdapter listeningAdapter;

	private StatusBarController statusBarHelper;

	int columnWidth;

	int rowHeight;

	private PodcastListLoadTask fetchTask;

	/**
	 * Set from the cursor row counts in onResume; each stays false until a query for its table
	 * succeeds.
	 */
	Boolean hasSubscriptions = false;
	Boolean hasFeatured = false;
	Boolean hasHistory = false;

	int selectedTab = 0;
	
	LayoutInflater inflater = null;
	
	WebImageLoader rowImageLoader;
    String loadingMessage = "Loading featured podcasts...";

	/* keys to the featured podcast JSON */
	private final String artworkKey = "artworkUrl600";
	private final String collectionNameKey = "collectionName";
	private final String feedUrlKey = "feedUrl";

	private final String artistNameKey = "artistName";
	private final String genreKey = "primaryGenreName";
	JSONArray featuredResults = null;

	@Override
	protected void onStart() {
		super.onStart();

		if (statusBarHelper == null)
			statusBarHelper = new StatusBarController(getApplicationContext());

		try {
			if (statusBarHelper.canHide()) {

				if (preferences.getBoolean("fullscreen_check", true)) {
					statusBarHelper.setBackgroundColor(ThemeColors.dimBlack);
					((WPDigitalClock) findViewById(R.id.statusbar))
							.setVisibility(View.INVISIBLE);
				} else {
					statusBarHelper.restore();
				}

			} else
				((WPDigitalClock) findViewById(R.id.statusbar))
						.setVisibility(View.VISIBLE);

		} catch (Exception ex) {
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.podcastbrowser0);
		// The database must be open before the CREATE TABLE calls here and the queries in
		// onResume.
		DbHelper.open(getApplicationContext());

		topControlBar = (LinearLayout) findViewById(R.id.topcontrolbar);
		topControlBar.setVisibility(View.GONE);
		playPauseButton = (PlayPauseButton) findViewById(R.id.topbar_play);
		skipForwardButton = (ImageButton) findViewById(R.id.topbar_skipf);
		skipBackButton = (ImageButton) findViewById(R.id.topbar_skipb);
		trackProgressText = (TextView) findViewById(R.id.topbar_trackprog);
		trackProgressText.setEllipsize(null);

		// 100 dp and 140 dp converted to pixels; at density 2, for example, they become 200 and
		// 280 pixels.
		columnWidth = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 100,
				getResources().getDisplayMetrics());

		rowHeight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 140,
				getResources().getDisplayMetrics());

		trackTitleText = (TextView) findViewById(R.id.topbar_tracktitle);
		trackTitleText.setTypeface(FontManager.lightFont);
		volumeText = (TextView) findViewById(R.id.topbar_volumetext);
		volumeText.setTypeface(FontManager.regularFont);

		TextView smallHeaderText = (TextView) findViewById(R.id.TextView_small_header);
		smallHeaderText.setTypeface(FontManager.boldFont);
		smallHeaderText.setText(getString(R.string.podcasts).toUpperCase());

		pivot = (WPPivotControl) findViewById(R.id.mPivot);

		// Tab order matches the list ids: 0 is subscribed, 1 is featured (FeaturedAdapter), 2 is
		// listening (HistoryAdapter, the podcasts to resume).
		pivot.setPageTitle(0, R.string.subscribed).setPageTitle(1, R.string.featured)
				.setPageTitle(2, R.string.listening);

		rowImageLoader = new WebImageLoader(this);

		subscribedList = (ListView) findViewById(R.id.lay0);
		subscribedList.setSelector(R.drawable.nothumb);
		subscribedList.setDividerHeight(0);
		// A long press on a subscribed row uses PodcastInfoLongClickListener; its short click is
		// routed to this activity further down.
		subscribedList
				.setOnItemLongClickListener(new PodcastInfoLongClickListener(
						this));

		listeningList = (ListView) findViewById(R.id.lay1);
		listeningList.setSelector(R.drawable.nothumb);
		listeningList.setDividerHeight(0);
		listeningList.setOnItemClickListener(new PodcastItemClickListener(this));
		listeningList
				.setOnItemLongClickListener(new SubscribeLongClickListener(this));

		featuredList = (ListView) findViewById(R.id.lay2);
		featuredList.setSelector(R.drawable.nothumb);
		featuredList.setDividerHeight(0);
		featuredList
				.setOnItemClickListener(new HistoryItemClickListener(this));
		featuredList
				.setOnItemLongClickListener(new HistoryRemoveLongClickListener(
						this));
		
		if ( Build.VERSION.SDK_INT >= 14 ) {
			
			subscribedList.setOverScrollMode(View.OVER_SCROLL_NEVER);
			subscribedList.setFriction(0.0025f);
			listeningList.setOverScrollMode(View.OVER_SCROLL_NEVER);
			listeningList.setFriction(0.0025f);
			featuredList.setOverScrollMode(View.OVER_SCROLL_NEVER);
			featuredList.setFriction(0.0025f);
			
		}

		inflater = getLayoutInflater();

		// IF NOT EXISTS keeps existing rows on later launches; any SQL error is swallowed here.
		try {
			DbHelper
					.execute("CREATE TABLE IF NOT EXISTS SUBPODCAST (NAME VARCHAR, OWNER VARCHAR, LINK VARCHAR, IMGURL VARCHAR);");
			DbHelper
					.execute("CREATE TABLE IF NOT EXISTS HISTPODCAST (POD_TITLE VARCHAR, POD_OWNER VARCHAR, POD_LINK VARCHAR, POD_IMGURL VARCHAR, POD_DURATION INTEGER, POD_LOCATION INTEGER, POD_ALBUM VARCHAR);");
		} catch (Exception ex) {
		}

		subscribedList.setOnItemClickListener(this);

		subscribedAdapter = new SearchResultsAdapter(this, (byte) 0);
		subscribedList.setAdapter(subscribedAdapter);

		listeningAdapter = new FeaturedAdapter(this, (byte) 0);
		listeningList.setAdapter(listeningAdapter);

		featuredAdapter = new HistoryAdapter(this, (byte) 0);
		featuredList.setAdapter(featuredAdapter);

		/* load the featured podcast list */
		fetchTask = new PodcastListLoadTask(this, (byte) 0);
		// The task is kept in a field so onDestroy can cancel it.
		fetchTask.execute();
		// Refreshes the subscribed feeds (once a day) and runs the auto downloads, then stops.
		startService(new Intent(getApplicationContext(), PodcastService.class));
		// Called last in onCreate, after the top-bar fields above have been assigned.
		super.initTopBar();
	}

	/* returns the JSONArray of featured podcast list */
	static JSONArray fetchFeaturedPodcasts() throws JSONException {

		// Blocking network read through URL.openStream, so it has to run off the main thread; from
		// API 11 on, Android throws NetworkOnMainThreadException on the main thread.
		JSONArray albumArray = null;
		StringBuilder builder = new StringBuilder();
		BufferedReader reader = null;

		try {
			URL url = new URL("https://featured.example/zplayer/featuredlist.json");
			reader = new BufferedReader(new InputStreamReader(
					url.openStream(), "UTF-8"));
			String line;

			// Lines are trimmed and joined with no separator, which keeps the JSON intact as long
			// as no string value spans more than one line.
			while ((line = reader.readLine()) != null) {
				builder.append(line.trim());
			}

		} catch (ClientProtocolException e) {

		} catch (IOException e) {

		} finally {
			// The reader is null when opening failed; closeQuietly ignores a null reader and any
			// error from close.
			IOUtils.closeQuietly(reader);
		}

		// After a swallowed I/O error the builder is empty or partial, so parsing throws
		// JSONException to the caller; a body without a "results" array also throws.
		JSONObject json = new JSONObject(builder.toString());
		albumArray = json.getJSONArray("results");

		return albumArray;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Stores the new intent so later getIntent calls return it instead of the launch intent.
		setIntent(intent);
	}

	@Override
	public void onResume() {
		super.onResume();

		Intent serviceIntent = new Intent(this, PlaybackService.class);
		serviceConnection = new PodcastListConnection(this);
		startService(serviceIntent);
		// Flag 0 only attaches to the service, which startService above keeps running.
		bindService(serviceIntent, serviceConnection, 0);
		// The volume text is recolored on every resume.
		volumeText.setTextColor(ThemeColors.getThemeColor());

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
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		/* requery the podcast tables if the database is open */
		if (DbHelper.isOpen()) {
			// Skipped entirely when the database is not open, which keeps the previous cursors and
			// flags; any query error is swallowed.
			try {

				// The old cursor is closed before its replacement is assigned, so it is not left
				// open.
				if (subscribedCursor != null && !subscribedCursor.isClosed())
					subscribedCursor.close();

				subscribedCursor = DbHelper.query(
						"SELECT NAME, OWNER, LINK, IMGURL FROM SUBPODCAST",
						null);

				// One or more rows set the flag to true and zero rows set it to false; a null
				// cursor leaves it unchanged.
				if (subscribedCursor != null)
					hasSubscriptions = (!(subscribedCursor.getCount() <= 0));

				if (subscribedAdapter != null)
					subscribedAdapter.notifyDataSetChanged();

				if (historyCursor != null && !historyCursor.isClosed())
					historyCursor.close();

				historyCursor = DbHelper
						.query("SELECT POD_TITLE, POD_OWNER, POD_LINK, POD_IMGURL, POD_DURATION, POD_LOCATION FROM HISTPODCAST",
								null);

				if (historyCursor != null)
					hasHistory = (!(historyCursor.getCount() <= 0));

				if (featuredAdapter != null)
					featuredAdapter.notifyDataSetChanged();

			} catch (Exception ex) {
			}

		}

	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			unbindService(serviceConnection);
		} catch (Exception ex) {

		}

		/* pause image downloads */
		if (rowImageLoader != null)
			rowImageLoader.pause();
	}

	@Override
	public void onDestroy() {

		/* close all the open cursors and thread */
		if (fetchTask != null)
			fetchTask.cancel(true);

		// cancel(true) above may interrupt the fetch in progress; the reference is then dropped.
		fetchTask = null;
		inflater = null;

		// The lists are detached before the adapter fields are set to null.
		subscribedList.setAdapter(null);
		listeningList.setAdapter(null);
		featuredList.setAdapter(null);

		subscribedAdapter = null;
		listeningAdapter = null;
		featuredAdapter = null;

		if (rowImageLoader != null) {
			rowImageLoader.release();
			rowImageLoader = null;
		}

		// Cursors are closed only while the database is open; otherwise they are left as they are.
		if (DbHelper.isOpen()) {
			if (subscribedCursor != null && !subscribedCursor.isClosed())
				subscribedCursor.close();

			if (historyCursor != null && !historyCursor.isClosed())
				historyCursor.close();
		}

		MusicLibraryUtils.releaseView(findViewById(R.id.RelativeLayout01));

		super.onDestroy();

	}

	SearchResultsAdapter subscribedAdapter;

	@Override
	public void onItemClick(AdapterView<?> a, View v, int position, long id) {

		// When subscriptions exist, any row but position 0 opens PodcastLinkSelected with the
		// row's title text, the title's link tag and the artwork's image tag; position 0, or no
		// subscriptions, opens PodcastSearchResultsPicker instead.
		if (hasSubscriptions && position != 0) {
			v.findViewById(R.id.TextView_rowsong)
					.getTag();

			final Intent intent = new Intent( this, PodcastLinkSelected.class);
			intent.putExtra(
					"name",
					((TextView) v.findViewById(R.id.TextView_rowsong))
							.getText());
			// Both tags must be Strings or null; any other type throws ClassCastException.
			intent.putExtra(
					"link",
					(String) v.findViewById(R.id.TextView_rowsong)
							.getTag());
			intent.putExtra(
					"imglink",
					(String) v.findViewById(R.id.ImageView_album)
							.getTag());
			startActivity(intent);

		} else {
			startActivity(new Intent(getApplicationContext(),
					PodcastSearchResultsPicker.class));
		}

	}

}
