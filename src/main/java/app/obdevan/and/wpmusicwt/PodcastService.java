/*
 * Refreshes podcast subscriptions in the background and auto-downloads their episodes. onCreate
 * opens the database through DbHelper and creates the group, episode, subscription and settings
 * tables if they are missing. It also opens cursors over the subscriptions and the auto-download
 * settings, then starts an EpisodeUpdateTask with this service. updatePodcast fetches one feed
 * with Jsoup and replaces that podcast's episode and group rows in a single transaction, returning
 * whether the feed's first title is new. processAutoDownloads reads those rows back through
 * autoCursor, fills pendingDownloads via queueEpisode and hands each entry to DownloadManager;
 * stored text is URL-encoded UTF-8 and decoded on read.
 */
package app.obdevan.and.wpmusicwt;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.taltelio.android.wp7ui.widget.WPToast;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class PodcastService extends Service {
    /**
     * Queued downloads, each row holding {episode title, media URL, podcast name}; it starts empty
     * and grows by one row per queueEpisode call.
     */
    String[][] pendingDownloads = new String[0][3];
    /**
     * Day of year plus year, so day 45 of year 2024 gives 2069.
     */
    int dayStamp;
    /**
     * SUBPODCAST rows (name, link, image URL), opened in onCreate and closed in onDestroy.
     */
    Cursor subscriptionCursor;
    /**
     * PODCASTSUBSETTINGS rows whose AUTO is '1'; processAutoDownloads iterates it, so it must be
     * open before that call.
     */
    Cursor autoCursor;
    protected SharedPreferences prefs;
    private NotificationManager notificationManager;
    private DownloadManager downloadManager;
    private DiskCache imageFetcher;
    private int iconSize;
    /**
     * Column names of the tables created in onCreate.
     */
    private final String ownerKey = "OWNER";
    private final String linkKey = "LINK";
    private final String nameKey = "NAME";
    private final String genreKey = "GENRE";
    private final String descKey = "DESC";
    private final String imageKey = "IMAGE";
    private final String groupTable = "PODCASTGRP";
    private final String epTitleKey = "EP_TITLE";
    private final String epAuthorKey = "EP_AUTHOR";
    private final String epSummaryKey = "EP_SUMMARY";
    private final String epInfoKey = "EP_INFO";
    private final String epUrlKey = "EP_URL";
    private final String epPubDateKey = "EP_PUBDATE";
    private final String epFancyTextKey = "EP_FANCYTEXT";
    private final String epDurationKey = "EP_DURATION";
    private final String epIsAudioKey = "EP_ISAUDIO";
    private final String keepKey = "KEEP";
    private final String episodeTable = "PODCASTEP";

    @Override
    public void onCreate() {
        Calendar today = Calendar.getInstance();
        dayStamp = today.get(Calendar.DAY_OF_YEAR)
                + today.get(Calendar.YEAR);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        prefs = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        // DownloadManager exists from API 9; on older devices downloadManager stays null.
        if (Build.VERSION.SDK_INT >= 9) {
            downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        }
        // The icon size and disk cache are only set up on API 16+, matching the
        // Notification.Builder branch of showNotification, which is the only place that reads
        // them.
        if (Build.VERSION.SDK_INT >= 16) {
            iconSize = getResources()
                    .getDimensionPixelSize(
                            android.R.dimen.notification_large_icon_height);
            imageFetcher = new DiskCache(getApplicationContext());
        }
        // The database must be open before any execute or query below.
        DbHelper.open(getApplicationContext());
        // If any statement here throws, the failure is swallowed, the cursors keep whatever value
        // they had (possibly null) and the update task below is still started.
        try {
            DbHelper.execute("CREATE TABLE IF NOT EXISTS "
                    + groupTable + " (QD INTEGER, OWNER VARCHAR, NAME VARCHAR, LINK VARCHAR, GENRE VARCHAR, IMAGE VARCHAR, DESC VARCHAR);");
            DbHelper.execute("CREATE TABLE IF NOT EXISTS " + episodeTable
                    + " (QD INTEGER, OWNER VARCHAR, LINK VARCHAR, NAME VARCHAR, EP_TITLE VARCHAR, EP_AUTHOR VARCHAR, EP_SUMMARY VARCHAR, EP_INFO VARCHAR, EP_URL VARCHAR, EP_PUBDATE VARCHAR, EP_FANCYTEXT VARCHAR, EP_DURATION VARCHAR, EP_ISAUDIO BOOLEAN);");
            DbHelper.execute("CREATE TABLE IF NOT EXISTS "
                    + "SUBPODCAST"
                    + " (NAME VARCHAR, OWNER VARCHAR, LINK VARCHAR, IMGURL VARCHAR);");
            DbHelper.execute("CREATE TABLE IF NOT EXISTS "
                    + "PODCASTSUBSETTINGS"
                    + " (NAME VARCHAR, LINK VARCHAR, AUTO BOOLEAN, KEEP INTEGER);");
            autoCursor = DbHelper
                    .query("SELECT * FROM PODCASTSUBSETTINGS WHERE AUTO = '1'",
                            null);
            subscriptionCursor = DbHelper
                    .query("SELECT NAME, LINK, IMGURL FROM SUBPODCAST", null);
            // With no subscriptions the service asks to stop itself, but execution continues and
            // the update task is still started.
            if (subscriptionCursor.getCount() <= 0)
                stopSelf();
        } catch (Exception e) {
        }
        new EpisodeUpdateTask(this).execute();
    }

    /**
     * title, subbox and img travel to PodcastLinkSelected as the "name", "link" and "imglink"
     * extras; nothing is shown unless the PodcastNotify preference is on (default off).
     */
    final void showNotification(String title, String subbox, String img,
            String message) {
        if (!prefs.getBoolean("PodcastNotify", false))
            return;
        if (Build.VERSION.SDK_INT >= 16) {
            // The request code comes from the clock, so each pending intent is distinct;
            // FLAG_ONE_SHOT lets it fire only once.
            final int id = (int) System.currentTimeMillis();
            final Intent intent = new Intent(this, PodcastLinkSelected.class);
            intent.setAction(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("name", title);
            intent.putExtra("link", subbox);
            intent.putExtra("imglink", img);
            final PendingIntent launchActivity = PendingIntent.getActivity(
                    PodcastService.this, id, intent,
                    PendingIntent.FLAG_ONE_SHOT);
            android.app.Notification.Builder builder = new android.app.Notification.Builder(
                    getApplicationContext());
            builder.setAutoCancel(true);
            builder.setContentTitle(title);
            builder.setContentText(message);
            builder.setContentIntent(launchActivity);
            // The large icon is the cached copy of img, decoded and scaled to the platform's
            // large-icon height.
            builder.setLargeIcon(MusicLibraryUtils.decodeScaledBitmap(
                    imageFetcher.getHashedFile(img), iconSize,1));
            builder.setOngoing(false);
            builder.setSmallIcon(R.drawable.zpp);
            builder.setSubText("");
            builder.setTicker("New '" + title + "' Episodes");
            builder.setWhen(System.currentTimeMillis());
            // The id is the title's hash, so a newer notification for the same podcast replaces
            // the old one instead of stacking.
            notificationManager.notify(title.hashCode(), builder.build());
        } else {
            // Before API 16 a bare Notification is filled in directly, with a blue LED blinking
            // 2000 ms on and 1000 ms off.
            Notification notification;
            final int id = (int) System.currentTimeMillis();
            notification = new Notification();
            notification.when = System.currentTimeMillis();
            notification.icon = R.drawable.zpp;
            notification.ledOnMS = 2000;
            notification.ledOffMS = 1000;
            notification.ledARGB = Color.argb(255, 0, 0, 255);
            notification.flags = Notification.FLAG_SHOW_LIGHTS;
            final Intent intent = new Intent(this, PodcastLinkSelected.class);
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("name", title);
            intent.putExtra("link", subbox);
            intent.putExtra("imglink", img);
            final PendingIntent pending = PendingIntent.getActivity(this, id,
                    intent, PendingIntent.FLAG_ONE_SHOT);
            notification.setLatestEventInfo(this, title, message, pending);
            notificationManager.notify(title.hashCode(), notification);
        }
    }

    @Override
    public void onDestroy() {

        // Cursors are closed only while DbHelper reports the database open; the references are
        // cleared in every case.
        if (DbHelper.isOpen()) {
            if (autoCursor != null
                    && !autoCursor.isClosed())
                autoCursor.close();
            if (subscriptionCursor != null
                    && !subscriptionCursor.isClosed())
                subscriptionCursor
                        .close();
        }
        autoCursor = null;
        subscriptionCursor = null;
    }

    /**
     * For every auto-download subscription, queues the newest KEEP episodes
     * and deletes the downloaded files of older ones, then starts the
     * queued downloads.
     */
    void processAutoDownloads() throws UnsupportedEncodingException {
        // Each settings row's episodes are looked up by the raw NAME and the URL-encoded LINK,
        // then handled in the query's row order.
        int count = autoCursor.getCount();
        int keepIndex = autoCursor.getColumnIndex(keepKey);
        int nameIndex = autoCursor.getColumnIndex(nameKey);
        int linkIndex = autoCursor.getColumnIndex(linkKey);
        for (int i = 0; i < count; i++) {
            autoCursor.moveToPosition(i);
            // The first keep rows are queued and every later row has its file deleted; with keep =
            // 3 and 5 rows, rows 0-2 are queued and rows 3-4 are removed.
            int keep = autoCursor.getInt(keepIndex);
            Cursor episodeCursor = DbHelper.query(
                    "SELECT EP_URL, EP_TITLE, NAME FROM PODCASTEP WHERE NAME = '"
                            + autoCursor.getString(nameIndex)
                            + "' AND LINK = '"
                            + URLEncoder.encode(autoCursor.getString(linkIndex), "UTF-8")
                            + "'", null);
            int episodeCount = episodeCursor.getCount();
            if (episodeCount > 0) {
                for (int j = 0; j < episodeCount; j++) {
                    episodeCursor.moveToPosition(j);
                    if (j < keep) {
                        // Column 2 is NAME, 1 is EP_TITLE and 0 is EP_URL, reordered to match
                        // queueEpisode(name, episode, url).
                        queueEpisode(
                                URLDecoder.decode(episodeCursor.getString(2), "UTF-8"),
                                URLDecoder.decode(episodeCursor.getString(1), "UTF-8"),
                                URLDecoder.decode(episodeCursor.getString(0), "UTF-8"));
                    } else {
                        String name = URLDecoder.decode(episodeCursor.getString(2), "UTF-8");
                        String episode = URLDecoder.decode(episodeCursor.getString(1), "UTF-8");
                        String url = URLDecoder.decode(episodeCursor.getString(0), "UTF-8");
                        try {
                            // The file name is the episode title plus the extension of the URL's
                            // last segment: title "Ep 5" with ".../ep5.mp3" gives "Ep 5.mp3". A
                            // segment without a dot makes substring throw, which the catch below
                            // absorbs.
                            String fileName = Uri.parse(url).getLastPathSegment();
                            fileName = episode
                                    + fileName.substring(
                                            fileName.lastIndexOf("."),
                                            fileName.length());
                            // The storage root comes from the pod_down_loc preference (default 0),
                            // indexing MusicLibraryUtils.storageDirectories; each podcast gets a
                            // subfolder named after it.
                            File podcastDir = new File(
                                    Environment.getExternalStorageDirectory()
                                            + File.separator
                                            + MusicLibraryUtils.storageDirectories[prefs
                                                    .getInt("pod_down_loc", 0)]);
                            File file = new File(
                                    podcastDir + File.separator + name,
                                    fileName);
                            // A file is deleted only when its canonical path lies under
                            // podcastDir. The parent folder is then rescanned so the media library
                            // drops the entry.
                            if (isInside(podcastDir, file) && file.exists()) {
                                String[] paths = { file.getParentFile().getAbsolutePath() };
                                file.delete();
                                MediaScannerConnection.scanFile(this, paths, null, null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            episodeCursor.close();
        }
        // Queued entries are started only after every settings row has been processed.
        downloadQueued(pendingDownloads);
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Binding is not supported; the service only runs when started.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * The array is copied into one a row longer, and the new last row is filled as {episode, url,
     * name}, which is not the parameter order.
     */
    final void queueEpisode(String name, String episode, String url) {
        String[][] temp = new String[pendingDownloads.length + 1][3];
        for (int index = 0; index < pendingDownloads.length; index++)
            temp[index] = pendingDownloads[index];
        pendingDownloads = temp;
        pendingDownloads[pendingDownloads.length - 1][0] = episode;
        pendingDownloads[pendingDownloads.length - 1][1] = url;
        pendingDownloads[pendingDownloads.length - 1][2] = name;
    }

    /**
     * Each entry is skipped if its target file already exists; otherwise it is enqueued with
     * DownloadManager.
     */
    private void downloadQueued(String[][] pendingDownloads2) {
        for (int i = 0; i < pendingDownloads2.length; i++) {
            Boolean isDownloaded = false;
            try {
                // The target name is built the same way as in processAutoDownloads: title plus the
                // extension of the URL's last segment.
                String downloadFileName = Uri.parse(pendingDownloads2[i][1])
                        .getLastPathSegment();
                downloadFileName = pendingDownloads2[i][0]
                        + downloadFileName.substring(
                                downloadFileName.lastIndexOf("."),
                                downloadFileName.length());
                File podcastDir = new File(
                        Environment.getExternalStorageDirectory()
                                + File.separator
                                + MusicLibraryUtils.storageDirectories[prefs
                                        .getInt("pod_down_loc", 0)]);
                File target = new File(
                        podcastDir + File.separator + pendingDownloads2[i][2],
                        downloadFileName);
                // Entries whose target resolves outside podcastDir are dropped without any
                // download.
                if (!isInside(podcastDir, target))
                    continue;
                isDownloaded = target.exists();
            } catch (Exception ex) {
                // If building the name threw (for example, no dot in the segment), the check falls
                // back to the URL's last segment in the public Downloads folder.
                String fallbackName = Uri.parse(pendingDownloads2[i][1]).getLastPathSegment();
                isDownloaded = fallbackName != null && new File(Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                        fallbackName).exists();
            }
            if (!isDownloaded) {
                // URLs not containing "http" show an error toast and are skipped.
                if (!pendingDownloads2[i][1].contains("http")) {
                    WPToast.makeText(getApplicationContext(),
                            R.string.error_loading_url).show();
                    continue;
                }
                final Uri uri = Uri.parse(pendingDownloads2[i][1]);
                DownloadManager.Request dlReq = new DownloadManager.Request(uri);
                dlReq.setTitle(pendingDownloads2[i][0]);
                dlReq.setDescription(pendingDownloads2[i][2]);
                dlReq.setAllowedOverRoaming(false);
                dlReq.setVisibleInDownloadsUi(true);

                // allowScanningByMediaScanner exists only from API 11.
                if (Build.VERSION.SDK_INT >= 11)
                    dlReq.allowScanningByMediaScanner();

                String fileName;
                // From API 14 the file is saved to storage root/podcast name/title+extension. If
                // that throws, or on older versions, it goes to Downloads under the URL's own
                // segment name, but only when that name resolves inside Downloads; otherwise the
                // entry is skipped.
                if (Build.VERSION.SDK_INT >= 14) {
                    try {
                        fileName = pendingDownloads2[i][0]
                                + uri.getLastPathSegment().substring(
                                        uri.getLastPathSegment().lastIndexOf(
                                                "."),
                                        uri.getLastPathSegment().length());
                        dlReq.setDestinationInExternalPublicDir(
                                MusicLibraryUtils.storageDirectories[prefs
                                        .getInt("pod_down_loc", 0)],
                                pendingDownloads2[i][2] + File.separator + fileName);

                    } catch (Exception e) {
                        if (!isInDownloads(uri.getLastPathSegment()))
                            continue;
                        dlReq.setDestinationInExternalPublicDir(
                                Environment.DIRECTORY_DOWNLOADS,
                                uri.getLastPathSegment());
                    }
                } else {
                    if (!isInDownloads(uri.getLastPathSegment()))
                        continue;
                    dlReq.setDestinationInExternalPublicDir(
                            Environment.DIRECTORY_DOWNLOADS,
                            uri.getLastPathSegment());
                }
                // download_wifi defaults to true, limiting downloads to Wi-Fi.
                if (prefs.getBoolean("download_wifi", true))
                    dlReq.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
                // The returned id is recorded through MusicLibraryUtils.addDownloadId.
                long downloadId = downloadManager.enqueue(dlReq);
                MusicLibraryUtils.addDownloadId(getApplicationContext(),
                        downloadId);
            }
        }
    }

    /**
     * owner is stored in the NAME column, while the feed's own author goes to OWNER. The fetch
     * waits up to 10 s, follows redirects and accepts any content type; a network failure throws
     * before the database is touched.
     */
    static boolean updatePodcast(String owner, String link) throws IOException {
        boolean hasNew = false;
            Document docFeed = Jsoup.connect(link).timeout(10000)
                    .followRedirects(true).ignoreContentType(true).get();
            Elements episodes = docFeed.select("item");
            // A feed with no item elements makes get(0) throw before anything is written.
            String recentEpTitle = episodes.get(0).select("title").text();
            // hasNew is true when the first stored EP_TITLE, decoded, does not contain the feed's
            // first title, or when nothing is stored yet. For example, stored "Ep 12" against feed
            // "Ep 13" gives true.
            Cursor recentCursor = DbHelper.query(
                    "SELECT EP_TITLE FROM PODCASTEP WHERE NAME = '"
                            + URLEncoder.encode(owner, "UTF-8")
                            + "' AND LINK = '"
                            + URLEncoder.encode(link, "UTF-8") + "'", null);
            if (recentCursor.moveToFirst()) {
                hasNew = !URLDecoder.decode(recentCursor.getString(0), "UTF-8")
                        .contains(recentEpTitle);
                recentCursor.close();
            } else
                hasNew = true;
            if (recentCursor != null)
                recentCursor.close();

            String groupOwner = "";
            try {
                // first() returns null when no author tag exists; the resulting exception falls
                // back to the text of all matches, which is empty when there are none.
                groupOwner = docFeed.select("itunes|author").first().text();
            } catch (Exception e) {
                groupOwner = docFeed.select("itunes|author").text();
            }
            String groupGenre = groupOwner;
            String groupDesc = "";
            String groupImg = "";

            // The input pattern is the RFC 822 style used by RSS pubDate, parsed with the US
            // locale so English day and month names match; the output is day, month abbreviation,
            // then year.
            SimpleDateFormat inputFormat = new SimpleDateFormat(
                    "EEE, d MMM yyyy HH:mm:ss Z", Locale.US);
            SimpleDateFormat outputFormat = new SimpleDateFormat(
                    "dd MMM, yyyy");
            Calendar today = Calendar.getInstance();
            int stamp = today.get(Calendar.DAY_OF_YEAR)
                    + today.get(Calendar.YEAR);

            // All old episode and group rows for this podcast are deleted and rebuilt inside one
            // transaction, matched on the same URL-encoded name and link that are inserted below.
            DbHelper.beginTransaction();
            DbHelper.deleteRows(
                    "PODCASTEP",
                    "NAME = '" + URLEncoder.encode(owner, "UTF-8")
                            + "' AND LINK = '"
                            + URLEncoder.encode(link, "UTF-8") + "'");
            DbHelper.database.delete("PODCASTGRP", "NAME = ? AND LINK = ?", new String[] {
                    URLEncoder.encode(owner, "UTF-8"), URLEncoder.encode(link, "UTF-8") });
            DbHelper.execute("CREATE TABLE IF NOT EXISTS "
                    + "PODCASTEP"
                    + " (QD INTEGER, OWNER VARCHAR, LINK VARCHAR, NAME VARCHAR, EP_TITLE VARCHAR, EP_AUTHOR VARCHAR, EP_SUMMARY VARCHAR, EP_INFO VARCHAR, EP_URL VARCHAR, EP_PUBDATE VARCHAR, EP_FANCYTEXT VARCHAR, EP_DURATION VARCHAR, EP_ISAUDIO BOOLEAN);");

            for (int i = 0; i < episodes.size(); i++) {

                ContentValues value = new ContentValues();

                // The itunes summary is preferred. EP_INFO gets the full text and EP_SUMMARY its
                // first 180 characters. Text of 10 characters or fewer, such as "Intro", throws to
                // fall back to description, which overwrites EP_INFO; if that is also short,
                // EP_SUMMARY stays unset.
                try {

                    String info = episodes.get(i).select("itunes|summary")
                            .text();
                    value.put("EP_INFO", URLEncoder.encode(info, "UTF-8"));
                    if (info.length() > 180)
                        value.put("EP_SUMMARY",
                                URLEncoder.encode(info.substring(0, 180),
                                        "UTF-8"));
                    else if (info.length() > 10)
                        value.put("EP_SUMMARY",
                                URLEncoder.encode(info, "UTF-8"));
                    else
                        throw new Exception("bleh");
                } catch (Exception e) {
                    try {
                        String info = episodes.get(i).select("description")
                                .text();
                        value.put("EP_INFO", URLEncoder.encode(info, "UTF-8"));
                        if (info.length() > 180)
                            value.put("EP_SUMMARY",
                                    URLEncoder.encode(info.substring(0, 180),
                                            "UTF-8"));
                        else if (info.length() > 10)
                            value.put("EP_SUMMARY",
                                    URLEncoder.encode(info, "UTF-8"));
                    } catch (Exception ex) {
                    }
                }
                value.put("EP_TITLE", URLEncoder.encode(episodes.get(i)
                        .select("title").text(), "UTF-8"));
                value.put("EP_AUTHOR", URLEncoder.encode(
                        episodes.get(i).select("itunes|author").text(),
                        "UTF-8"));
                value.put("OWNER", URLEncoder.encode(groupOwner, "UTF-8"));
                value.put("LINK", URLEncoder.encode(link, "UTF-8"));
                value.put("NAME", URLEncoder.encode(owner, "UTF-8"));
                value.put("QD", stamp);

                // The media URL is the enclosure's url attribute, or empty when the item has no
                // enclosure.
                value.put(
                        "EP_URL",
                        URLEncoder.encode(episodes.get(i).select("enclosure")
                                .attr("url"), "UTF-8"));
                String pubDate = null;

                // A date that parses is reformatted; otherwise the raw pubDate text is stored as
                // is.
                try {
                    pubDate = outputFormat.format(inputFormat.parse(episodes
                            .get(i).select("pubDate").text()));
                    value.put("EP_PUBDATE", pubDate);
                } catch (Exception e) {

                    try {
                        pubDate = episodes.get(i).select("pubDate").text();
                        value.put("EP_PUBDATE", pubDate);
                    } catch (Exception ex) {
                    }
                }
                try {
                    String duration = "";
                    duration += episodes.get(i).select("itunes|duration")
                            .text();

                    // A value with a colon is kept as is; otherwise it is taken as seconds, so
                    // "3600" becomes formatTime(3600000). Non-numeric text makes parseInt throw,
                    // and no duration is stored.
                    if (duration.contains(":"))
                        value.put("EP_DURATION", duration);
                    else
                        value.put("EP_DURATION", MusicLibraryUtils
                                .formatTime(Integer.parseInt(duration) * 1000));

                } catch (Exception e) {
                }
                String explicit = "";
                try {
                    // "[E]" is added to the display text when the explicit tag contains "yes".
                    if (episodes.get(i).select("itunes|explicit").text()
                            .contains("yes"))
                        explicit = "[E]";
                    else
                        explicit = "";
                } catch (Exception e) {
                }

                // The display text reads "<date> - Audio [E]" or "<date> - Video", using the
                // enclosure's MIME type.
                if (isAudioType(episodes.get(i).select("enclosure")
                        .attr("type"))) {
                    value.put("EP_FANCYTEXT", pubDate + " - Audio " + explicit);
                    value.put("EP_ISAUDIO", true);
                } else {
                    value.put("EP_FANCYTEXT", pubDate + " - Video " + explicit);
                    value.put("EP_ISAUDIO", false);
                }

                DbHelper.insertRow("PODCASTEP", value);

            }

            // Channel image, summary and category are read after the items. A missing tag makes
            // first() null, and the caught exception keeps the defaults: empty image and
            // description, genre equal to the author.
            try {
                groupImg = docFeed.select("itunes|image").first()
                        .attr("href");
            } catch (Exception e) {

            }
            try {
                groupDesc = docFeed.select("itunes|summary").first().text();
            } catch (Exception e) {
            }
            try {
                groupGenre = docFeed.select("itunes|category").first()
                        .attr("text");
            } catch (Exception e) {
                groupGenre = groupOwner;
            }

            ContentValues groupValue = new ContentValues();
            groupValue.put("QD", stamp);
            groupValue.put("OWNER", URLEncoder.encode(groupOwner, "UTF-8"));
            groupValue.put("GENRE", URLEncoder.encode(groupGenre, "UTF-8"));
            groupValue.put("DESC", URLEncoder.encode(groupDesc, "UTF-8"));
            groupValue.put("IMAGE", URLEncoder.encode(groupImg, "UTF-8"));
            groupValue.put("NAME", URLEncoder.encode(owner, "UTF-8"));
            groupValue.put("LINK", URLEncoder.encode(link, "UTF-8"));
            DbHelper.insertRow("PODCASTGRP", groupValue);

            // The transaction is committed only when every insert above has run.
            DbHelper.markTransactionSuccessful();
            DbHelper.endTransaction();
        return hasNew;
    }
    /**
     * A separator is appended to the base so "/x/pod" does not match "/x/podcasts/a", and the base
     * itself does not count as inside; an IOException yields false.
     */
    private static boolean isInside(File base, File file) {
        try {
            String basePath = base.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * A null name gives false; otherwise the name must resolve to a path inside the public
     * Downloads folder.
     */
    private static boolean isInDownloads(String fileName) {
        if (fileName == null)
            return false;
        File downloadsDir = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        return isInside(downloadsDir, new File(downloadsDir, fileName));
    }

    /**
     * The MIME type is lowercased: "audio/mpeg" gives true, "video/mp4" gives false, and anything
     * else, including empty or null (via the caught exception), gives true.
     */
    private static boolean isAudioType(String string) {
        try {
            final String temp = string.toLowerCase();
            if (temp.contains("audio"))
                return true;
            if (temp.contains("video"))
                return false;
        } catch (Exception e) {

        }
        return true;
    }
}
