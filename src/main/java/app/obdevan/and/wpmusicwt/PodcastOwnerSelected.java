/*
 * Shows the podcasts published under one artist name. onCreate reads the "podcast_artist_name"
 * extra into the header, wires the list listeners and the shared top playback bar, then starts a
 * PodcastOwnerSearchTask with this activity. searchPodcasts downloads up to 50 podcast entries
 * from the iTunes search endpoint, matched on the artist attribute only, and returns their
 * "results" array. Each onResume starts and binds PlaybackService with a fresh connection, and
 * onPause unbinds it. onDestroy detaches the adapter and releases the image loader.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.obdevan.customview.PlayPauseButton;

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

public class PodcastOwnerSelected extends MediaActivity
{
	WPPivotControl pivotControl;
	ListView podcastList;
	ProgL loadingBar;

	WebImageLoader activityHelper;

	int selectedIndex = 0;
	JSONArray results = null;
	String artistName;
	/**
	 * Theme colour cached at construction so onResume can tell when the theme changed while this
	 * screen was away and recolour only then.
	 */
	private int textColor = ThemeColors.getThemeColor();

	int minHeightPx;
	private RelativeLayout backgroundLayout;

	private TextView headerView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.album_pivot);

		backgroundLayout = (RelativeLayout) findViewById(R.id.background);

		loadingBar = (ProgL) findViewById(R.id.loadingbar);
		loadingBar.setBarColor(ThemeColors.getThemeColor());

		// 140 dp converted to pixels for this screen's density; at density 2.0 that is 280 px,
		// truncated to int.
		minHeightPx = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 140, getResources()
						.getDisplayMetrics());

		activityHelper = new WebImageLoader(this);

		// These top-bar views are fields inherited from MediaActivity and are all assigned before
		// super.initTopBar() runs at the end of onCreate.
		topControlBar = (LinearLayout) findViewById(R.id.topcontrolbar);
		// The top control bar starts hidden.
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

		headerView = (TextView) findViewById(R.id.TextView_small_header);
		headerView.setTypeface(FontManager.boldFont);

		podcastList = (ListView) findViewById(R.id.lay1);
		podcastList.setSelector(R.drawable.nothumb);
		// Applied only on API 14 and up; a friction of 0.0025f is well below the platform default,
		// so flings travel farther.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			podcastList
					.setOverScrollMode(View.OVER_SCROLL_NEVER);
			podcastList.setFriction(0.0025f);
		}
		podcastList.setOnItemClickListener(new PodcastOwnerItemClickListener(this));
		podcastList.setOnItemLongClickListener(new PodcastOwnerItemLongClickListener(this));
		pivotControl = (WPPivotControl) findViewById(R.id.mPivot);
		pivotControl.setPageTitle(0, R.string.podcasts).setPageTitle(1, "");
		pivotControl.refresh();
		// The intent must carry the string extra "podcast_artist_name"; if extras or the value are
		// missing, this line or the toUpperCase call below throws NullPointerException.
		artistName = (String) this.getIntent().getExtras().getString("podcast_artist_name");
		headerView.setText(artistName.toUpperCase());
		super.initTopBar();
		// Started last, once the header, listeners and top bar are ready.
		new PodcastOwnerSearchTask(this).execute();
	}

	// Searches the iTunes store for podcasts whose artist matches the given term.
	final JSONArray searchPodcasts(final String term) throws JSONException {
		StringBuilder builder = new StringBuilder();
		BufferedReader reader = null;
		try {
			// The term is URL-encoded as UTF-8, so "news radio" becomes "news+radio", followed by
			// entity and media of podcast, limit=50 and attribute=artistTerm, which restricts
			// matching to the artist name.
			String searchURI = "https://itunes.apple.com/search?parameterkeyvalue&term=" + URLEncoder.encode(term, "UTF-8").concat("&entity=podcast&media=podcast&limit=50&attribute=artistTerm");
			URL url = new URL(searchURI);
			reader = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
			// Lines are trimmed and joined with no separator, which JSON parsing tolerates.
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
			// closeQuietly also accepts the null reader left when openStream failed.
			IOUtils.closeQuietly(reader);
		}
		JSONObject searchResults = new JSONObject(builder.toString());
		// Throws JSONException when the response has no "results" array.
		return searchResults.getJSONArray("results");

	}


	@Override
	public void onResume() {
		super.onResume();

		Intent playbackIntent = new Intent(getApplicationContext(), PlaybackService.class);
		// A new connection is made on every resume and paired with the unbind in onPause; bind
		// flags of 0 do not create the service, so startService runs first.
		serviceConnection = new PodcastOwnerServiceConnection(this);
		startService(playbackIntent);
		bindService(playbackIntent, serviceConnection, 0);
		// Fullscreen is the default when the preference has never been set.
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
		if (this.activityHelper != null) {
			activityHelper.pause();
		}
		// unbindService throws if this connection is not bound, so any exception is swallowed.
		try {
		    unbindService(serviceConnection);
		} catch (Exception e) {}
	}

	@Override
	public void onDestroy() {
		// The adapter is detached before the image loader is released.
		podcastList.setAdapter(null);
		if (this.activityHelper != null) {
			this.activityHelper.release();
			this.activityHelper = null;
		}
        MusicLibraryUtils.releaseView(backgroundLayout);
		super.onDestroy();
	}

}
