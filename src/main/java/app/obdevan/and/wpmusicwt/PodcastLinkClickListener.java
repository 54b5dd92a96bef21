/*
 * Click handler for an episode row: the view id selects the episode cursor row, and the EP_ISAUDIO
 * column picks between audio and video. Audio stops any current playback, hands the episode to the
 * playback service, and opens the podcast activity with album, title and artist extras. Video
 * pauses playback and opens the video player with name, url and title extras. Both paths decode
 * the URL and title, refuse a URL without "http" with a toast, and swap in a downloaded file when
 * one exists under the chosen storage directory.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import java.io.File;

final class PodcastLinkClickListener implements View.OnClickListener {
	private final PodcastLinkSelected activity;

	PodcastLinkClickListener(PodcastLinkSelected podcastLinkSelected) {
		activity = podcastLinkSelected;
	}

	public final void onClick(View view) {
		activity.episodeCursor.moveToPosition(view.getId());
		// A value of 0 or below counts as video, e.g. EP_ISAUDIO 1 plays audio and 0 opens the
		// video player.
		activity.hasVideo = activity.episodeCursor.getInt(activity.episodeCursor
				.getColumnIndex("EP_ISAUDIO")) <= 0;
		if (!activity.hasVideo)
			try {
				activity.episodeCursor.moveToPosition(view.getId());
				String url = java.net.URLDecoder.decode(
						activity.episodeCursor.getString(activity.episodeCursor
								.getColumnIndex("EP_URL")), "UTF-8");
				String epTitle = java.net.URLDecoder.decode(
						activity.episodeCursor.getString(activity.episodeCursor
								.getColumnIndex("EP_TITLE")), "UTF-8");
				String epowner = java.net.URLDecoder.decode(
						activity.episodeCursor.getString(activity.episodeCursor
								.getColumnIndex("OWNER")), "UTF-8");
				// The check runs on the decoded URL and passes any URL that contains "http"
				// anywhere, https included.
				if (!url.contains("http"))
					com.taltelio.android.wp7ui.widget.WPToast.makeText(
							activity.getApplicationContext(),
							R.string.error_loading_url).show();
				else {
					// Stopping first ends the current episode before playPodcast starts the new
					// one.
					if (activity.playbackService.isPlaying()) {
						activity.playbackService.stop();
					}
					// play the downloaded copy if there is one
					try {
						Spanned epTitleSpanned = Html.fromHtml(epTitle);
						String url2;
						url2 = Uri.parse(url).getLastPathSegment();
						// The local path is external storage, then the directory chosen by
						// pod_down_loc, then the podcast name, then the plain-text title plus the
						// URL's extension. For example, a URL ending in ep12.mp3 with title Intro
						// checks for Intro.mp3 in that folder.
						File loc2check = new File(Environment
								.getExternalStorageDirectory()
								+ File.separator
								+ MusicLibraryUtils.storageDirectories[activity.preferences
										.getInt("pod_down_loc", 0)]
								+ File.separator + activity.podcastName,
								epTitleSpanned
										+ url2.substring(
												url2.lastIndexOf("."),
												url2.length()));
						if (loc2check.exists()) {
							url = loc2check.getPath();
						}
					} catch (Exception e) {
						// A URL with no path segment or no dot throws while building the name; the
						// remote URL is then played as it is.
						e.printStackTrace();
					}
					// The title goes from HTML to plain text here and in the intent, so the
					// service and the activity get the same string.
					activity.playbackService.playPodcast(url, epowner,
							Html.fromHtml(epTitle).toString(),
							activity.podcastName, activity.imageUrl, 0);
					Intent nowPlayingIntent = new Intent(
							activity.getApplicationContext(), PodcastActivity.class);
					nowPlayingIntent.putExtra("album", activity.podcastName);
					nowPlayingIntent.putExtra("title",
							Html.fromHtml(epTitle).toString());
					nowPlayingIntent.putExtra("artist", epowner);
					activity.startActivity(nowPlayingIntent);
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		else
			try {
				activity.episodeCursor.moveToPosition(view.getId());
				String url = java.net.URLDecoder.decode(
						activity.episodeCursor.getString(activity.episodeCursor
								.getColumnIndex("EP_URL")), "UTF-8");
				String epTitle = java.net.URLDecoder.decode(
						activity.episodeCursor.getString(activity.episodeCursor
								.getColumnIndex("EP_TITLE")), "UTF-8");
				// The EP_AUTHOR value, held in epUrl, is what the video player receives as its
				// title extra.
				String epUrl = java.net.URLDecoder.decode(
						activity.episodeCursor.getString(activity.episodeCursor
								.getColumnIndex("EP_AUTHOR")), "UTF-8");
				// Video pauses rather than stops, and does so before the URL check, so a refused
				// URL still leaves audio paused.
				if (activity.playbackService.isPlaying()) {
					activity.playbackService.pause();
				}
				if (!url.contains("http"))
					com.taltelio.android.wp7ui.widget.WPToast.makeText(
							activity.getApplicationContext(),
							R.string.error_loading_url).show();
				else {
					try {
						Spanned epTitleSpanned = Html.fromHtml(epTitle);
						String url2 = Uri.parse(url).getLastPathSegment();
						File loc2check = new File(Environment
								.getExternalStorageDirectory()
								+ File.separator
								+ MusicLibraryUtils.storageDirectories[activity.preferences
										.getInt("pod_down_loc", 0)]
								+ File.separator + activity.podcastName,
								epTitleSpanned
										+ url2.substring(
												url2.lastIndexOf("."),
												url2.length()));
						if (loc2check.exists()) {
							url = loc2check.getPath();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					Intent nowPlayingIntent = new Intent(
							activity.getApplicationContext(),
							VideoPodcastPlayer.class);
					nowPlayingIntent.putExtra("name", "" + Html.fromHtml(epTitle).toString());
					nowPlayingIntent.putExtra("url", url);
					nowPlayingIntent.putExtra("title", epUrl);
					activity.startActivity(nowPlayingIntent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
}
