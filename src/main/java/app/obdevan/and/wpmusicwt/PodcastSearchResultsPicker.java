/*
 * Podcast search screen: the user types into searchField and SearchEditorActionListener receives
 * the editor action. searchPodcasts queries the iTunes search endpoint for up to 50 podcasts
 * matching the term in any field and returns the "results" array. onStart tints the status bar or
 * shows the in-layout clock, depending on the fullscreen preference. The service binding and
 * cleanup follow the same onResume, onPause and onDestroy pairing as the artist screen.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.obdevan.customview.PlayPauseButton;

import com.taltelio.android.wp7ui.widget.WPDigitalClock;
import com.taltelio.android.wp7ui.widget.WPPivotControl;
import com.taltelio.android.wp7ui.widget.WPToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.commons.io.IOUtils;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PodcastSearchResultsPicker extends MediaActivity
{
	WPPivotControl pivotControl;

	LayoutInflater inflater = null;
	ListView podcastList;
	LinearLayout loadingLayout;

	EditText searchField;
	WebImageLoader activityHelper;
	private TextView.OnEditorActionListener editorActionListener;

	int selectedIndex = 0;
	JSONArray results = null;
	String searchTerm;
	private int textColor = ThemeColors.getThemeColor();
	int minHeightPx;
	private StatusBarController statusBarHelper;
	private TextView headerView;
	private ProgL frameProgress;

    @Override
    protected void onStart() {
        super.onStart();

        // Created lazily once and reused across restarts.
        if (statusBarHelper == null) {
            statusBarHelper = new StatusBarController(getApplicationContext());
        }

        // Any exception from the status-bar handling is swallowed, leaving the bar as it was.
        try {
            if (statusBarHelper.isAvailable()) {
                // In fullscreen, which is the default, the bar is tinted dimBlack and the clock is
                // hidden; otherwise the tint is reset. Without tint support the clock stays
                // visible.
                if (preferences.getBoolean("fullscreen_check", true)) {
                    statusBarHelper.setTintColor(ThemeColors.dimBlack);
                    ((WPDigitalClock) findViewById(R.id.statusbar))
                            .setVisibility(View.INVISIBLE);
                } else {
                	statusBarHelper.reset();
                }
            } else {
                ((WPDigitalClock) findViewById(R.id.statusbar)).setVisibility(View.VISIBLE);
            }
        }
        catch (Exception e) {
        }
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.podcastsearch_pivot);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		pivotControl = (WPPivotControl)findViewById(R.id.mPivot);
		// Both pivot pages get empty titles; only the header text names the screen.
		pivotControl.setPageTitle(0, "").setPageTitle(1, "");
		pivotControl.refresh();

		frameProgress = (ProgL)findViewById(R.id.frameLayout1);
		frameProgress.setBarColor(ThemeColors.getThemeColor());

		topControlBar = (LinearLayout) findViewById(R.id.topcontrolbar);
		topControlBar.setVisibility(View.GONE);

		searchField = (EditText) findViewById(R.id.EditText_search);
		searchField.setTypeface(FontManager.regularFont);

	    // 140 dp in pixels; at density 1.5 that gives 210 px.
	    minHeightPx = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 140, getResources()
							.getDisplayMetrics());

		loadingLayout = (LinearLayout) findViewById(R.id.loadingbar);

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

		podcastList = (ListView) findViewById(R.id.pod_audiolist);
		// No dividers and no fading edge between result rows.
		podcastList.setDividerHeight(0);
		podcastList.setFadingEdgeLength(0);
		podcastList.setSelector(R.drawable.nothumb);
		// Only on API 14 and up; friction 0.0025f makes flings run farther than the platform
		// default.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			podcastList
					.setOverScrollMode(View.OVER_SCROLL_NEVER);
			podcastList.setFriction(0.0025f);
		}
		headerView = (TextView) findViewById(R.id.TextView_small_header);
		headerView.setTypeface(FontManager.boldFont);

		headerView.setText(getString(R.string.podcast_search).toUpperCase());

		// Hidden at start because no search has run yet.
		loadingLayout.setVisibility(View.GONE);
		// The listener is kept in a field as well as attached to the search field.
		editorActionListener = new SearchEditorActionListener(this);
		searchField.setOnEditorActionListener(editorActionListener);
		podcastList.setOnItemClickListener(new SearchResultsItemClickListener(this));
		podcastList.setOnItemLongClickListener(new SearchResultsItemLongClickListener(this));
		// Called after every top-bar field above has been assigned.
		super.initTopBar();
	}

	// Searches the iTunes store for podcasts matching the given term.
	final JSONArray searchPodcasts(final String term) throws JSONException {
		StringBuilder builder = new StringBuilder();
		BufferedReader reader = null;
		try {
			// Unlike the artist search, there is no attribute parameter, so the term can match any
			// field; "jazz" yields term=jazz&entity=podcast&media=podcast&limit=50, with
			// String.valueOf turning 50 into "50".
			String searchURI = "https://itunes.apple.com/search?parameterkeyvalue&term=".concat(URLEncoder.encode(term, "UTF-8")).concat("&entity=podcast&media=podcast&limit=").concat(String.valueOf(50));
			URL url = new URL(searchURI);
			reader = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
			for (String line; (line = reader.readLine()) != null;) {
				builder.append(line.trim());
			}
		} catch (ClientProtocolException e) {
			WPToast.makeText(getApplicationContext(), getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
			finish();
		} catch (Exception e) {
			WPToast.makeText(getApplicationContext(), getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
			finish();
		} finally {
			// Also closes nothing quietly when the reader was never opened.
			IOUtils.closeQuietly(reader);
		}
		JSONObject searchResults = new JSONObject(builder.toString());
		return searchResults.getJSONArray("results");
	}

	@Override
	protected void onNewIntent(Intent intent){
	  // Storing the new intent makes later getIntent calls return it instead of the one that
	  // created the activity; nothing is re-searched here.
	  setIntent(intent);
	}

	@Override
	public void onResume() {
		super.onResume();

		Intent playbackIntent = new Intent(getApplicationContext(), PlaybackService.class);
		// A fresh connection on each resume, unbound in onPause; startService comes first because
		// bind flags of 0 do not create the service.
		serviceConnection = new SearchResultsServiceConnection(this);
		startService(playbackIntent);
		bindService(playbackIntent, serviceConnection, 0);
		if (preferences.getBoolean("fullscreen_check", true)) {
			LinearLayout lay = (LinearLayout) findViewById(R.id.LinearLayout02);
			lay.setVisibility(View.VISIBLE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		} else {
			LinearLayout lay = (LinearLayout) findViewById(R.id.LinearLayout02);
			lay.setVisibility(View.GONE);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		if (textColor != ThemeColors.getThemeColor()) {
			textColor = ThemeColors.getThemeColor();
			volumeText.setTextColor(textColor);
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		if (activityHelper != null) {
			activityHelper.pause();
		}
		try {
		    // Swallows the exception thrown when this connection is not currently bound.
		    unbindService(serviceConnection);
		} catch (Exception e) {}
	}

	@Override
	public void onDestroy() {
		// Guarded against a null list before the adapter is detached.
		if (podcastList != null) {
			podcastList.setAdapter(null);
		}
		if (activityHelper != null) {
			activityHelper.release();
			activityHelper = null;
		}
        // Releases the view with id backend before the activity is torn down.
        MusicLibraryUtils.releaseView(findViewById(R.id.backend));
		super.onDestroy();
	}
}
