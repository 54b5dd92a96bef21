/*
 * An Android activity that shows one podcast's episode list and details, keying every cached
 * database row by the URL-encoded podcast name and link. onCreate reads the intent extras and
 * builds the views. It then creates the tables if needed, reads the day stamp of the cached
 * episodes and checks the subscription table, and finally starts a loader task. parseFeed and
 * loadPodcastInfo fill the shared fields author, genre, description and imageUrl, and write header
 * and episode rows. buildDetailsHtml turns one cached episode row into HTML text. onResume starts
 * and binds PlaybackService, onPause unbinds it, and onDestroy closes the cursor and cancels the
 * loader.
 */
package app.obdevan.and.wpmusicwt;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.obdevan.customview.PlayPauseButton;

import com.taltelio.android.wp7ui.widget.WPButtonView;
import com.taltelio.android.wp7ui.widget.WPPivotControl;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * Shows one podcast's episodes, cached in DbHelper's database as URL-encoded UTF-8 text and refetched
 * from the feed when the cached day stamp (QD) differs from today's.
 */
public class PodcastLinkSelected extends MediaActivity {

	/**
	 * Taken from the intent extras "name" and "link"; their URL-encoded forms are the key that
	 * parseFeed writes and that the queries in onCreate and loadPodcastInfo match.
	 */
	String podcastName, podcastLink;
	View.OnClickListener clickListener;
	View.OnLongClickListener longClickListener;
	ProgL loadingBar;
	/**
	 * needsRefresh starts true and is cleared only when the cached episodes carry today's day
	 * stamp; subscribed turns true when SUBPODCAST holds any matching row.
	 */
	boolean needsRefresh = true, subscribed = false;
	int coverWidth, coverHeight;
	/**
	 * Stays open only when the cache is current; on a stale or empty cache onCreate closes it, and
	 * onDestroy closes it if it is still open.
	 */
	Cursor episodeCursor;
	FeedFetchTask pageAdapter;
	LinearLayout bottomScrollbar;
	ListView firstList, secondList;
	WPPivotControl pivotControl;
	private TextView headerText;
	WebImageLoader mediaHelper;
	private EpisodeLoaderTask loadTask;
	/**
	 * Column and table names. parseFeed URL-encodes most text under them, but it stores
	 * EP_PUBDATE, EP_FANCYTEXT and EP_DURATION as plain text.
	 */
	private final String ownerKey = "OWNER", linkKey = "LINK",
			nameKey = "NAME", genreKey = "GENRE", descKey = "DESC",
			imageKey = "IMAGE", groupTable = "PODCASTGRP", epTitleKey = "EP_TITLE",
			epAuthorKey = "EP_AUTHOR", epSummaryKey = "EP_SUMMARY",
			epInfoKey = "EP_INFO", epUrlKey = "EP_URL",
			epPubdateKey = "EP_PUBDATE", epFancyTextKey = "EP_FANCYTEXT",
			epDurationKey = "EP_DURATION", epIsAudioKey = "EP_ISAUDIO",
			keepKey = "KEEP", episodeTable = "PODCASTEP", subSettingsTable = "PODCASTSUBSETTINGS";

	Boolean cachedFlag = false;
	/**
	 * Set by parseFeed as soon as any item's enclosure type is judged not to be audio.
	 */
	boolean hasVideo = false;

	/**
	 * From the "imglink" extra; when it is non-null it takes the place of the feed's itunes:image
	 * href in both parseFeed and loadPodcastInfo.
	 */
	private String imageLink;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.album_pivot);
		Bundle extras = getIntent().getExtras();
		podcastName = extras.getString("name");
		podcastLink = extras.getString("link");
		imageLink = extras.getString("imglink");
		final NotificationManager nm = (NotificationManager) this
				.getSystemService(Activity.NOTIFICATION_SERVICE);
		// Clears any notification posted under the podcast name's hash code as its id; a missing
		// "name" extra would throw here.
		nm.cancel(podcastName.hashCode());
		this.loadingBar = (ProgL) this.findViewById(R.id.loadingbar);
		loadingBar.setBarColor(ThemeColors.getThemeColor());
		Resources resources = getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// A 160 by 100 dp cover size converted to pixels, for example 320 by 200 at density 2.0.
		coverWidth = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 160F, metrics);
		coverHeight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 100F, metrics);

		mediaHelper = new WebImageLoader(this);
		topControlBar = (LinearLayout) this.findViewById(R.id.topcontrolbar);
		topControlBar.setVisibility(View.GONE);
		bottomScrollbar = (LinearLayout) findViewById(R.id.bottom_scrollbar);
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

		headerText = (TextView) findViewById(R.id.TextView_small_header);
		headerText.setTypeface(FontManager.boldFont);
		headerText.setText(podcastName.toUpperCase());
		firstList = (ListView) findViewById(R.id.lay1);
		firstList.setSelector(R.drawable.nothumb);
		secondList = (ListView) findViewById(R.id.lay2);
		secondList.setSelector(R.drawable.nothumb);
		// On SDK 14 and above, over-scroll glow is turned off and friction is set below the
		// platform default, so flings travel farther; older versions keep the defaults.
		if (Build.VERSION.SDK_INT >= 14) {
			firstList.setOverScrollMode(View.OVER_SCROLL_NEVER);
			firstList.setFriction(0.0025f);
			secondList.setOverScrollMode(View.OVER_SCROLL_NEVER);
			secondList.setFriction(0.0025f);
		}
		pivotControl = (WPPivotControl) findViewById(R.id.mPivot);
		pivotControl.setPageTitle(0, R.string.episodes)
				.setPageTitle(1, "");
		pivotControl.refresh();
		// The day stamp is day-of-year plus year, so day 45 of year Y gives Y + 45; parseFeed and
		// loadPodcastInfo compute it the same way.
		Calendar cal = Calendar.getInstance();
		final int queryDate = cal.get(Calendar.DAY_OF_YEAR)
				+ cal.get(Calendar.YEAR);

		DbHelper.open(getApplicationContext());
		// Stays 0 when no cached rows exist, and a real stamp is always larger, so the cache then
		// counts as stale.
		int qd = 0;
		try {
			final String createSQL3a = "CREATE TABLE IF NOT EXISTS "
					+ groupTable + " (QD INTEGER, OWNER VARCHAR, NAME VARCHAR,"
					+ " LINK VARCHAR," +
					" GENRE VARCHAR, IMAGE VARCHAR, DESC VARCHAR);";				
			DbHelper.execute(createSQL3a);
			final String createSQL4 = "CREATE TABLE IF NOT EXISTS "
					+ episodeTable + " (QD INTEGER, OWNER VARCHAR," +
				  " LINK VARCHAR, NAME VARCHAR, EP_TITLE VARCHAR, " +
				  "EP_AUTHOR VARCHAR, EP_SUMMARY VARCHAR, EP_INFO VARCHAR, " +
				  "EP_URL VARCHAR, EP_PUBDATE VARCHAR, EP_FANCYTEXT VARCHAR, " +
				  "EP_DURATION VARCHAR, EP_ISAUDIO BOOLEAN);";
			DbHelper.execute(createSQL4);
			// Only the first row's QD is read, since parseFeed stamps every episode row of one
			// refresh with the same value.
			episodeCursor = DbHelper.query("SELECT * FROM " + episodeTable + " WHERE " +
					nameKey + " = '" + URLEncoder.encode(podcastName, "UTF-8")+ "' AND " +
					linkKey + " = '" +
					URLEncoder.encode(podcastLink, "UTF-8")+ "'", null);
			if (episodeCursor.getCount() > 0) {
				episodeCursor.moveToFirst();
				qd = episodeCursor.getInt(episodeCursor.getColumnIndex("QD"));

			}
			/* subscribe check */
			final String createSubs = "CREATE TABLE IF NOT EXISTS SUBPODCAST (NAME VARCHAR, OWNER VARCHAR, LINK VARCHAR, IMGURL VARCHAR);";												

			DbHelper.execute(createSubs);
			// The subscription lookup matches the encoded name but binds the raw, unencoded link
			// as a parameter.
			Cursor c = DbHelper.query("SELECT * FROM " + "SUBPODCAST" + " WHERE " +
					nameKey + " = '" + URLEncoder.encode(podcastName, "UTF-8")+ "' AND " +
					linkKey + " = ?", new String[] { podcastLink });
				// Any row at all marks the podcast as subscribed; the row contents are not read.
				for (int i = 0; i < c.getCount(); i++) {
					c.moveToPosition(i);
					subscribed = true;

				}
			c.close();

		} catch (Exception e) {
			e.printStackTrace();

		}
		// A current cache leaves episodeCursor open; otherwise it is closed and needsRefresh stays
		// true.
		if (qd == queryDate) {
			needsRefresh = false;
		} else {
			if (episodeCursor != null) {
				episodeCursor.close();
			}
		}

		clickListener = new PodcastLinkClickListener(this);
		longClickListener = new PodcastEpisodeLongClickListener(this);

		super.initTopBar();
		LinearLayout.LayoutParams params = new
				LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT,
		                            LinearLayout.LayoutParams.WRAP_CONTENT );
		// Both buttons share this params object, so each gets equal weight and 12 px side margins
		// in the bottom bar.
		params.weight = 50f;
		params.weight = 50f;
		params.leftMargin = 12;
		params.rightMargin = 12;
		WPButtonView unSubButton = new WPButtonView(this);
		unSubButton.setDark(true);
		unSubButton.setLayoutParams(params);
		unSubButton.setText(R.string.unsubscribe);
		unSubButton.setOnClickListener(new RemoveSubscriptionClickListener(this));

		WPButtonView optionsButton = new WPButtonView(this);
		optionsButton.setDark(true);
		optionsButton.setLayoutParams(params);
		optionsButton.setText(R.string.options);
		// The options button is added only on SDK 9 and above, and it goes before the unsubscribe
		// button.
		if (Build.VERSION.SDK_INT >= 9) {
			bottomScrollbar.addView(optionsButton);
		}
		bottomScrollbar.addView(unSubButton);
		int padding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 6F, metrics);
		// 6 dp of padding on the top, right and bottom, and none on the left.
		bottomScrollbar.setPadding(0, padding, padding, padding);
		optionsButton.setOnClickListener(new SubscriptionOptionsClickListener(this));
		// The task starts last, after the cache state, the listeners and the views are all set.
		loadTask = new EpisodeLoaderTask(this);
		loadTask.execute();
	}

	/**
	 * Returns false only when the lowercased type contains "video" but not "audio": "video/mp4"
	 * gives false, while "audio/mpeg", "application/pdf" and an empty string give true, and a null
	 * type throws inside the try and also gives true.
	 */
	private static boolean isAudioType(String type) {
		try {
			type = type.toLowerCase();
			if (type.contains("audio")) {
				return true;
			} else {
				if (type.contains("video")) {
					return false;
				}
			}
		} catch (Exception e) {

		}
		return true;
	}

	String imageUrl = "", description = "", author = "", genre = "";

	/**
	 * Replaces the cached episodes and podcast header in one transaction. Old rows are deleted
	 * first, so a refetch never leaves duplicates. Header rows are deleted by name and link.
	 */
	final void parseFeed(String urlstring) throws IOException {
			// A 10 second timeout, redirects followed, and the content type ignored so that an XML
			// feed is parsed rather than refused.
			Document doc = Jsoup.connect(urlstring).timeout(10000).followRedirects(true).ignoreContentType(true).get();
			Elements items = doc.select("item");
			try {
				// first() returns null when there is no match, so the NPE falls back to the joined
				// text of all matches, which is empty when there are none.
				author = doc.select("itunes|author").first().text();
			} catch (Exception e) {
				author = doc.select("itunes|author").text();
			}
			try {
				// The genre is read from the first category's text attribute; with no category the
				// NPE makes genre equal the author.
				genre = doc.select("itunes|category").first().attr("text");
			} catch (Exception e) {
				genre = author;
			}
			try {
				description = doc.select("itunes|summary").first().text();
			} catch (Exception e) {
				try {
					description = doc.select("itunes|summary").text();
				} catch (Exception e1) {
				}
			}
			// Feed dates in RFC 822 form such as "Tue, 5 Mar yyyy 10:00:00 +0000" are parsed with
			// the US locale and rewritten as "05 Mar, yyyy" in the default locale.
			final SimpleDateFormat feedDateFormat = new SimpleDateFormat(
					"EEE, d MMM yyyy HH:mm:ss Z", Locale.US);
			final SimpleDateFormat displayDateFormat = new SimpleDateFormat(
					"dd MMM, yyyy");
			Calendar cal = Calendar.getInstance();
			final int queryDate = cal.get(Calendar.DAY_OF_YEAR)
					+ cal.get(Calendar.YEAR);
			String fText;

				// The deletes, the table creation and every insert share one transaction;
				// endTransaction runs in finally so the transaction is closed even when a step
				// throws.
				DbHelper.beginTransaction();
				try {
				DbHelper.deleteRows(episodeTable,
						nameKey + " = '" + URLEncoder.encode(podcastName, "UTF-8") + "' AND " +
						linkKey + " = '" + URLEncoder.encode(podcastLink, "UTF-8") + "'");
				DbHelper.database.delete(groupTable, nameKey + " = ? AND " + linkKey + " = ?", new String[] {
						URLEncoder.encode(podcastName, "UTF-8"), URLEncoder.encode(podcastLink, "UTF-8") });
				final String createSQL4 = "CREATE TABLE IF NOT EXISTS "
						+ episodeTable + " (QD INTEGER, OWNER VARCHAR," +
					  " LINK VARCHAR, NAME VARCHAR, EP_TITLE VARCHAR, " +
					  "EP_AUTHOR VARCHAR, EP_SUMMARY VARCHAR, EP_INFO VARCHAR, " +
					  "EP_URL VARCHAR, EP_PUBDATE VARCHAR, EP_FANCYTEXT VARCHAR, " +
					  "EP_DURATION VARCHAR, EP_ISAUDIO BOOLEAN);";
				DbHelper.execute(createSQL4);
				// Each feed item becomes one episode row, inserted in feed order.
				for (int i = 0; i < items.size(); i++) {
					ContentValues cv = new ContentValues();
					String itunesSummary = "";
					// itunes:summary is tried first: EP_INFO gets the full text and EP_SUMMARY
					// gets the first 180 characters. A summary of 10 characters or fewer, such as
					// an empty one, throws to fall back to the description element.
					try {
						itunesSummary = items.get(i).select("itunes|summary")
								.text();
						cv.put(epInfoKey, URLEncoder.encode(itunesSummary, "UTF-8"));
						if (itunesSummary.length() > 180) {
							cv.put(epSummaryKey, URLEncoder.encode(itunesSummary.substring(0, 180), "UTF-8"));
						} else {
							if (itunesSummary.length() > 10) {
								cv.put(epSummaryKey, URLEncoder.encode(itunesSummary, "UTF-8"));
							} else {
								throw new Exception("bleh");

							}

						}

					} catch (Exception e) {
						// In the fallback, a description of 10 characters or fewer still sets
						// EP_INFO but leaves EP_SUMMARY unset.
						try {
							itunesSummary = items.get(i).select("description")
									.text();
							cv.put(epInfoKey, URLEncoder.encode(itunesSummary, "UTF-8"));
							if (itunesSummary.length() > 180) {
								cv.put(epSummaryKey,
                          URLEncoder.encode(itunesSummary.substring(0,
                                  180),
                                  "UTF-8"));
							} else {
								if (itunesSummary.length() > 10) {
									cv.put(epSummaryKey, URLEncoder.encode(
                                  itunesSummary, "UTF-8"));
								}

							}
						} catch (Exception e1) {
						}

					}
					String itunesAuthor = items.get(i)
							.select("itunes|author")
							.text();
					String itunesTitle = items.get(i)
							.select("title")
							.text();
					String enclosure = items.get(i)
							.select("enclosure")
							.attr("url");
					String itunesDuration = "";
					String pubDate = null;
					cv.put(epTitleKey, URLEncoder.encode(itunesTitle, "UTF-8"));
					cv.put(epAuthorKey, URLEncoder.encode(itunesAuthor, "UTF-8"));
					cv.put(ownerKey, URLEncoder.encode(author, "UTF-8"));
					cv.put(linkKey, URLEncoder.encode(podcastLink, "UTF-8"));
					cv.put(nameKey, URLEncoder.encode(podcastName, "UTF-8"));
					cv.put("QD", queryDate);
					cv.put(epUrlKey, URLEncoder.encode(enclosure, "UTF-8"));
					// When the date does not parse in RFC 822 form, the raw pubDate text is stored
					// unchanged.
					try {
						pubDate = displayDateFormat.format(feedDateFormat.parse(items.get(i)
								.select("pubDate").text()));
						cv.put(epPubdateKey, pubDate);

					} catch (Exception e) {
						try {
							pubDate = items.get(i).select("pubDate")
									.text();
							cv.put(epPubdateKey, pubDate);
						} catch (Exception e1) {
						}
					}
					try {
						// A value with a colon such as "1:02:03" is stored as is; otherwise it is
						// taken as seconds, so "3723" becomes formatTime(3723000), and empty or
						// non-numeric text throws and leaves EP_DURATION unset.
						itunesDuration = "" + itunesDuration
								+ items.get(i)
										.select("itunes|duration")
										.text();
						if (itunesDuration.contains(":")) {
							cv.put(epDurationKey, itunesDuration);
						} else {
							cv.put(
										epDurationKey,
										MusicLibraryUtils
												.formatTime(Integer
														.parseInt(itunesDuration) * 1000));
						}
					} catch (Exception e) {

					}

					String explicit = "";
					try {
						explicit = items
								.get(i)
								.select("itunes|explicit").text();
						// Any explicit text containing "yes" adds the "[E]" marker; "no", "clean"
						// or no element add nothing.
						if (explicit.contains("yes")) {
							explicit = "[E]";
						} else {
							explicit = "";
						}
					} catch (Exception e) {
					}
					// The line text looks like "05 Mar, yyyy - Audio [E]", and it keeps a trailing
					// space when there is no marker.
					if (isAudioType(items.get(i)
							.select("enclosure")
							.attr("type"))) {
						fText = pubDate + " - Audio " + explicit;
						cv.put(epFancyTextKey, fText);
						cv.put(epIsAudioKey, true);
					} else {
						fText = pubDate + " - Video " + explicit;
						cv.put(epFancyTextKey, fText);
						cv.put(epIsAudioKey, false);
						hasVideo = true;
					}
					DbHelper.insertRow(episodeTable, cv);

				}
				if (imageLink == null) {
					imageUrl = doc.select("itunes|image").attr("href");
				} else {
					imageUrl = imageLink;
				}
				// One header row per refresh, stamped with the same QD as the episodes and holding
				// the feed-level fields collected above.
				ContentValues cv = new ContentValues();
				cv.put("QD", queryDate);
				cv.put(ownerKey, URLEncoder.encode(author, "UTF-8"));
				cv.put(genreKey, URLEncoder.encode(genre, "UTF-8"));
				cv.put(descKey, URLEncoder.encode(description, "UTF-8"));
				cv.put(imageKey, URLEncoder.encode(imageUrl, "UTF-8"));
				cv.put(nameKey, URLEncoder.encode(podcastName, "UTF-8"));
				cv.put(linkKey, URLEncoder.encode(podcastLink, "UTF-8"));
				DbHelper.insertRow(groupTable, cv);
				DbHelper.markTransactionSuccessful();
				} finally {
				DbHelper.endTransaction();
				}
	}

	/**
	 * Reads the header from the cache first and decodes its four columns; only when no row matches
	 * does it fetch the feed. Unlike onCreate, this path does not check the row's QD age.
	 */
	final void loadPodcastInfo(String urlstring) throws IOException {
		
		Cursor gcursor = DbHelper
				.query("SELECT OWNER, GENRE, IMAGE, DESC FROM " + groupTable
						+ " WHERE " + nameKey + " = '" + URLEncoder.encode(podcastName, "UTF-8") + "' AND " +
						linkKey + " = '" +
						URLEncoder.encode(podcastLink, "UTF-8") + "'", null);

		if (gcursor != null && gcursor.getCount() > 0 && gcursor.moveToFirst()) {
				author = URLDecoder.decode(gcursor.getString(0), "UTF-8");
				genre = URLDecoder.decode(gcursor.getString(1), "UTF-8");
				imageUrl = URLDecoder.decode(gcursor.getString(2), "UTF-8");
				description = URLDecoder.decode(gcursor.getString(3), "UTF-8");
				gcursor.close();
		} else {
			if (gcursor != null) {
				gcursor.close();
			}

			// Same fetch settings as parseFeed.
			Document doc = Jsoup.connect(urlstring)
					.timeout(10000)
					.followRedirects(true)
					.ignoreContentType(true)
					.get();
			try {
				author = doc.select("itunes|author").first().text();
			} catch (Exception e) {
				author = doc.select("itunes|author").text();
			}
			try {
				genre = doc.select("itunes|category").first().attr("text");
			} catch (Exception e) {
				genre = author;
			}
			try {
				description = doc.select("itunes|summary").first().text();
			} catch (Exception e) {
				description = doc.select("itunes|summary").text();
			}
			// Here first() is not guarded, so a feed with no itunes:image element throws out of
			// this method when imageLink is null.
			if (imageLink == null) {
				imageUrl = doc.select("itunes|image").first().attr("href");
			} else {
				imageUrl = imageLink;
			}
			// The header row is written only while DbHelper is open. Nothing is deleted first,
			// because this branch runs only when no matching header row was found.
			if (DbHelper.isOpen()) {
				DbHelper.beginTransaction();
				ContentValues cv = new ContentValues();
				Calendar cal = Calendar.getInstance();
				final int queryDate = cal.get(Calendar.DAY_OF_YEAR)
						+ cal.get(Calendar.YEAR);
				cv.put("QD", queryDate);
				cv.put(ownerKey, URLEncoder.encode(author, "UTF-8"));
				cv.put(genreKey, URLEncoder.encode(genre, "UTF-8"));
				cv.put(descKey, URLEncoder.encode(description, "UTF-8"));
				cv.put(imageKey, URLEncoder.encode(imageUrl, "UTF-8"));
				cv.put(nameKey, URLEncoder.encode(podcastName, "UTF-8"));
				cv.put(linkKey, URLEncoder.encode(podcastLink, "UTF-8"));
				DbHelper.insertRow(groupTable, cv);
				DbHelper.markTransactionSuccessful();
				DbHelper.endTransaction();
			}
		}
	}

	/**
	 * Builds lines for author, date, duration and info from the row at groupPos. Each value
	 * defaults to "N/A", whose three characters fail the length test, so missing columns or decode
	 * errors add nothing. Real values of three characters or fewer, such as "5:0", are dropped
	 * too. Any other failure returns the text built so far, which is an empty string if nothing
	 * had been added.
	 */
	static String buildDetailsHtml(Cursor cursor, int groupPos) {
		StringBuilder details = new StringBuilder();
		try {
			cursor.moveToPosition(groupPos);

			String author = "N/A";
			try {
				author = URLDecoder
						.decode(cursor.getString(cursor
										.getColumnIndex("EP_AUTHOR")),
								"UTF-8");
			} catch (Exception e) {
			}

			if (author.length() > 3) {
				details.append("<br /><font color=\"grey\">"
						+ "AUTHOR: " + "</font>" + author);
			}

			String pubDate = "N/A";
			try {
				pubDate = URLDecoder
						.decode(cursor.getString(cursor
										.getColumnIndex("EP_PUBDATE")),
								"UTF-8");
			} catch (Exception e) {
			}

			if (pubDate.length() > 3) {
				details.append("<br /><font color=\"grey\">"
						+ "DATE: " + "</font>" + pubDate);
			}
			String duration = "N/A";
			try {
				duration = URLDecoder
						.decode(cursor.getString(cursor
										.getColumnIndex("EP_DURATION")),
								"UTF-8");
			} catch (Exception e) {
			}

			if (duration.length() > 3) {
				details.append("<br /><font color=\"grey\">"
						+ "DURATION: " + "</font>" + duration);
			}

			String episodeInfo = "N/A";
			try {
				episodeInfo = URLDecoder
						.decode(cursor.getString(cursor
										.getColumnIndex("EP_INFO")),
								"UTF-8");
			} catch (Exception e) {
			}

			// The info text is set off from the short fields by two line breaks.
			if (episodeInfo.length() > 3) {
				details.append("<br />" + "<br />" + episodeInfo);
			}

		} catch (Exception e) {
		}
		return details.toString();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The service is started before it is bound with flags 0, so the binding attaches to a
		// running service instead of needing BIND_AUTO_CREATE, and the service outlives the
		// binding.
		final Intent serviceIntent = new Intent(getApplicationContext(),
				PlaybackService.class);
		serviceConnection = new PodcastServiceConnection(this);
		startService(serviceIntent);
		bindService(serviceIntent, serviceConnection, 0);
		// The preference defaults to true. In fullscreen LinearLayout02 is shown, and each branch
		// clears the window flag opposite to the one it adds.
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
		// Updates the volume text only when the theme color changed since the last check, for
		// example while the activity was paused.
		if (textColor != ThemeColors.getThemeColor()) {
			textColor = ThemeColors.getThemeColor();
			volumeText.setTextColor(textColor);
		}
	}

	@Override
	public void onPause() {		
		super.onPause();
		if (mediaHelper != null) {
			mediaHelper.pause();
		}
		// unbindService throws when no binding exists, for example if the service connection never
		// bound, so the error is swallowed.
		try {
			unbindService(serviceConnection);
		} catch (Exception e) {			
		}
	}
	
	@Override
	public void onDestroy() {
		
		// The cursor may already be closed by onCreate on a stale cache, hence the isClosed check.
		if (episodeCursor != null && !episodeCursor.isClosed()) {
			episodeCursor.close();
		}
		episodeCursor = null;
		// Cancelling with true allows the running task's thread to be interrupted.
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}	
		// Adapters and references are dropped before super.onDestroy so the lists and listeners do
		// not keep this activity reachable.
		firstList.setAdapter(null);
		firstList = null;
		secondList.setAdapter(null);
		secondList = null;
		clickListener = null;
		longClickListener = null;
		pivotControl.removeAllViews();
		pivotControl = null;
		if (mediaHelper != null) {
			mediaHelper.release();
			mediaHelper = null;
		}
		MusicLibraryUtils.releaseView(findViewById(R.id.background));
		super.onDestroy();
	}
	/**
	 * Set to the theme color when the activity is constructed, the same color onCreate gives
	 * volumeText, so onResume changes it only after a theme change.
	 */
	private int textColor = ThemeColors.getThemeColor();
}
