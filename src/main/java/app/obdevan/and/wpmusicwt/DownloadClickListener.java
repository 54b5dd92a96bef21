/*
 * Handles the download button of an episode dialog. It reads the episode URL from the activity's
 * cursor at the row given by the view id and builds a DownloadManager request titled with the
 * episode name. It enqueues the request, records the returned download id and opens the downloads
 * screen. A decoded URL without "http" only shows an error toast.
 */
package app.obdevan.and.wpmusicwt;

import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;

import com.taltelio.android.wp7ui.widget.WPToast;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

final class DownloadClickListener implements DialogInterface.OnClickListener {
	final PodcastEpisodeLongClickListener outer;
	final private View v;
	final private String desc;
	final private String pubDate;
	final private DownloadManager downloadManager;

	DownloadClickListener(final PodcastEpisodeLongClickListener outer,
			final View v, final String desc, final String pubDate,
			final DownloadManager downloadManager) {
		this.outer = outer;
		this.v = v;
		this.desc = desc;
		this.pubDate = pubDate;
		this.downloadManager = downloadManager;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int position) {
		dialog.dismiss();

		// The view id doubles as the cursor row, so the cursor must still hold the rows the
		// episode list was built from.
		outer.activity.episodeCursor.moveToPosition(v.getId());

		// Stays empty if decoding fails, and the http check below then turns that into the error
		// toast.
		String audioLocation = "";
		try {
			audioLocation = URLDecoder.decode(outer.activity.episodeCursor
					.getString(outer.activity.episodeCursor
							.getColumnIndex("EP_URL")), "UTF-8");
		} catch (final UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		if (!(audioLocation.contains("http"))) {
			WPToast.makeText(outer.activity.getApplicationContext(),
					R.string.error_loading_url).show();
		} else {

			final Uri decodedUri = Uri.parse(audioLocation);

			final DownloadManager.Request request = new DownloadManager.Request(
					decodedUri);

			request.setTitle(desc);

			request.setDescription(pubDate + "");

			// Set whether this download may proceed over a roaming connection.
			request.setAllowedOverRoaming(false);

			if ((Build.VERSION.SDK_INT >= 11)) {
				request.allowScanningByMediaScanner();
			}

			if ((Build.VERSION.SDK_INT >= 14)) {
				final String audioId = System.currentTimeMillis() + "";
				String newName = "";

				// Keeps the URL's extension but names the file after the episode title: for
				// ".../ep12.mp3" and title "Intro", newStr is ".mp3" and newName is "Intro.mp3".
				// Without a dot, lastIndexOf gives -1 and substring throws, so the raw last path
				// segment is used instead.
				try {
					final String audioName = decodedUri.getLastPathSegment();

					final String newStr = audioName.substring(audioName
							.lastIndexOf("."), audioName.length());
					newName = desc + newStr;
				} catch (final Exception e) {
					newName = decodedUri.getLastPathSegment();
				}
				// An out-of-range pod_down_loc index, or any other failure setting the
				// destination, falls back to the public Downloads folder under the URL's own file
				// name.
				try {
					request.setDestinationInExternalPublicDir(
							MusicLibraryUtils.storageDirectories[outer.activity.preferences
									.getInt("pod_down_loc", 0)],
							outer.activity.podcastName + File.separator + newName);
				} catch (final Exception e) {
					request.setDestinationInExternalPublicDir(
							Environment.DIRECTORY_DOWNLOADS,
							decodedUri.getLastPathSegment());
				}
			} else {
				request.setDestinationInExternalPublicDir(
						Environment.DIRECTORY_DOWNLOADS,
						decodedUri.getLastPathSegment());
			}

			// Restricts the download to Wi-Fi unless the preference was explicitly turned off; it
			// defaults to true.
			if (outer.activity.preferences.getBoolean("download_wifi", true)) {
				request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
			}

			final long ll = downloadManager.enqueue(request);

			MusicLibraryUtils.addDownloadId(
					outer.activity.getApplicationContext(), ll);

			final Intent x = new Intent(
					outer.activity.getApplicationContext(),
					MyDownloadsXtra.class);
			outer.activity.startActivity(x);
		}
	}
}
