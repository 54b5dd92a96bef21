package app.obdevan.and.wpmusicwt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

final class IntentPlayerTrackChangeReceiver extends BroadcastReceiver {
	final PlayerActivityIntent activity;

	IntentPlayerTrackChangeReceiver(final PlayerActivityIntent activity) {
		this.activity = activity;
	}

	public final void onReceive(final Context context, final Intent intent) {

		// Compares the incoming artist with the current one exactly; a missing artist extra is
		// treated as a value of its own.
		String newArtist = intent.getStringExtra("artist");
		if (newArtist == null ? activity.currentArtist != null
				: !newArtist.equals(activity.currentArtist)) {

			activity.currentArtist = intent.getStringExtra("artist");

			// Must reset or artist images will not change
			// when album is changed

			activity.currentAlbum = "";

			// Artist artwork loads only when "otherdata_check" is on (default on). Otherwise the
			// background is cleared.
			if (activity.preferences.getBoolean("otherdata_check", true)) {

				// Abort artwork load task
				if (activity.artworkTask != null) {
					// The previous load is cancelled first so that a stale artist's artwork is not
					// applied.
					activity.artworkTask.cancel(true);
				}

				activity.dotButton.setVisibility(View.INVISIBLE);

				activity.artworkTask = new IntentArtworkTask(activity);
				// On API 11+ the thread pool lets this load run in parallel with other AsyncTasks.
				if (android.os.Build.VERSION.SDK_INT >= 11) {
					activity.artworkTask
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					activity.artworkTask.execute();
				}
			} else {
				activity.backgroundSwitcher.setImageDrawable(null);
			}
		}

		// if album changes
		if (activity.currentAlbum == null || !activity.currentAlbum.equalsIgnoreCase(intent
				.getStringExtra("album"))) {
			// Failures loading album art are swallowed so that the text fields below still update.
			try {
				activity.loadAlbumArt();
			} catch (Exception e) {
			}

		}

		// Stored after both comparisons, so the next broadcast is compared against this track.
		activity.currentAlbum = intent.getStringExtra("album");
		activity.currentArtist = intent.getStringExtra("artist");

		activity.songNameText.setText(intent.getStringExtra("title"));
		activity.artistNameText.setText(activity.currentArtist);
		activity.albumNameText.setText(activity.currentAlbum);

	}
}
