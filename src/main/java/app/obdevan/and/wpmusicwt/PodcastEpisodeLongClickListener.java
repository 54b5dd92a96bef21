/*
 * Builds and shows the long-press dialog for one podcast episode. It moves the activity's shared
 * episode cursor to the row numbered by the view id and reads the title, URL and date. It offers
 * Play if the episode file already exists in the chosen podcast folder, and Download otherwise.
 * For video episodes it inflates an inline preview and wires the VideoView, overlay, seek bar and
 * one progress timer to the Preview* listeners, which stop playback and cancel the timer when the
 * dialog closes. Audio episodes get only the HTML details text.
 */
package app.obdevan.and.wpmusicwt;

import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.text.Html;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.net.URLDecoder;

final class PodcastEpisodeLongClickListener implements
		View.OnLongClickListener {
	final PodcastLinkSelected activity;

	PodcastEpisodeLongClickListener(final PodcastLinkSelected activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(final View v) {
		final int position = v.getId();

		activity.episodeCursor.moveToPosition(position);
		// EP_ISAUDIO above zero means audio, and zero or less sets hasVideo. That flag is also
		// passed to the message box constructor.
		activity.hasVideo = activity.episodeCursor.getInt(
				activity.episodeCursor.getColumnIndex("EP_ISAUDIO")) > 0 ? false
				: true;

		// Get episode title
		String desc = "";
		// A failed read or decode leaves the title empty instead of aborting the dialog; the URL
		// below is read the same way.
		try {
			desc = URLDecoder.decode(activity.episodeCursor.getString(activity.episodeCursor
					.getColumnIndex("EP_TITLE")), "UTF-8");
		} catch (final Exception ex) {
		}

		String audioLocation = "";
		try {
			audioLocation = URLDecoder.decode(activity.episodeCursor
					.getString(activity.episodeCursor.getColumnIndex("EP_URL")),
					"UTF-8");
		} catch (final Exception ex) {
		}
		final String pubDate = activity.episodeCursor.getString(activity.episodeCursor
				.getColumnIndex("EP_PUBDATE"));

		// Strips any HTML markup from the title, so the dialog title and the existence check use
		// plain text.
		desc = Html.fromHtml(desc).toString();

		final com.taltelio.android.wp7ui.app.WPMessageBox adb = new com.taltelio.android.wp7ui.app.WPMessageBox(
				activity, activity.hasVideo);

		adb.setTitle(desc.toUpperCase());
		adb.setCanceledOnTouchOutside(true);

		// Check if file already exists in storage
		Boolean fileExists = false;
		// Rebuilds the path DownloadClickListener saves to: storage root, chosen folder, podcast
		// name, then title plus the URL's extension. Any failure, such as a URL without a dot,
		// leaves fileExists false.
		try {
			final String decodedURL = audioLocation;
			final Uri decodedUri = Uri.parse(decodedURL);
			final String audioName = decodedUri.getLastPathSegment();
			final String newStr = audioName.substring(
					audioName.lastIndexOf("."), audioName.length());

			fileExists = new File(Environment.getExternalStorageDirectory()
					+ File.separator
					+ MusicLibraryUtils.storageDirectories[activity.preferences.getInt(
							"pod_down_loc", 0)]
					+ File.separator + activity.podcastName, desc + newStr)
					.exists();
		} catch (final Exception ignored) {
		}

		// Check if media file exists in storage or if the user is on non-natively
		// supported downloader.
		if (Build.VERSION.SDK_INT < 9 || fileExists) {
			// Below API 9 there is no DownloadManager, so Play is offered whether or not the file
			// exists.
			adb.setPrimaryButton(R.string.play, new PodcastEpisodePlayClickListener(this, v));
		} else {

			// Initialize downloader
			final DownloadManager downloadManager = (DownloadManager) activity
					.getSystemService(Context.DOWNLOAD_SERVICE);
			adb.setPrimaryButton(R.string.download, new DownloadClickListener(this, v, desc,
					pubDate, downloadManager));
		}

		adb.setSecondaryButton(R.string.cancel, new PodcastEpisodeCancelClickListener(this));

		if (activity.hasVideo) {
			try {
				final View selectedView = View.inflate(activity
						.getApplicationContext(),
						R.layout.podcast_popuppreview, null);
				adb.setView(selectedView);
				final TextView text = (TextView) selectedView
						.findViewById(R.id.textView1);
				text.setTypeface(FontManager.lightFont);
				text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
				text.setTextColor(Color.WHITE);
				text.setAutoLinkMask(Linkify.WEB_URLS);
				try {
					text.setText(Html.fromHtml(PodcastLinkSelected
							.buildDetailsHtml(activity.episodeCursor,
									v.getId())));
				} catch (final Exception e) {
				}
				final VideoView v1 = (VideoView) selectedView
						.findViewById(R.id.videoView1);
				final ImageView iv1 = (ImageView) selectedView
						.findViewById(R.id.overlay);
				final SeekBar sk1 = (SeekBar) selectedView
						.findViewById(R.id.seek1);
				v1.setOnErrorListener(new PreviewErrorListener(this, v1, iv1));
				v1.setBackgroundColor(Color.BLACK);
				// Moves the cursor back to this episode before reading EP_URL as the preview
				// source.
				activity.episodeCursor.moveToPosition(v.getId());
				v1.setVideoURI(Uri.parse(URLDecoder.decode(
						activity.episodeCursor.getString(activity.episodeCursor
								.getColumnIndex("EP_URL")), "UTF-8")));
				v1.getHolder().setKeepScreenOn(true);
				// The seek bar only displays progress; PreviewProgressTimer fills it in once the
				// video is prepared.
				sk1.setEnabled(false);

				// This one timer is shared by the prepared, dismiss and cancel listeners. It
				// starts when the video is prepared and is cancelled when the dialog closes.
				final PreviewProgressTimer counter = new PreviewProgressTimer(
						this, v1, sk1);

				v1.setOnTouchListener(new PreviewTouchListener(this, v1, iv1));
				v1.setOnPreparedListener(new PreviewPreparedListener(this,
						counter));
				iv1.setOnClickListener(new PreviewOverlayClickListener(this,
						v1, adb));
				adb.setOnDismissListener(new PreviewDismissListener(this, v1,
						counter));
				adb.setOnCancelListener(new PreviewCancelListener(this, v1,
						counter));
			} catch (final Exception ee) {
				// If building the preview fails at any step, the dialog falls back to the plain
				// details text.
				try {
					adb.setMessage(Html.fromHtml(PodcastLinkSelected
							.buildDetailsHtml(activity.episodeCursor,
									v.getId())));
				} catch (final Exception eee) {
				}
			}
		} else {
			adb.setMessage(Html.fromHtml(PodcastLinkSelected.buildDetailsHtml(
					activity.episodeCursor, v.getId())));
		}

		((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE))
				.vibrate(25);
		adb.show();
		return true;
	}
}
