package app.obdevan.and.wpmusicwt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The SERVICECHANGE receiver of the MediaActivity screens (field serviceChangeReceiver; the
 * screens' service connections register it). As on the home screen, the top bar's progress line
 * carries the title and its title line the artist.
 */
final class NoisyReceiver extends BroadcastReceiver {

	final MediaActivity activity;

	NoisyReceiver(MediaActivity activity, byte b) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (activity.trackProgressText != null)
			activity.trackProgressText.setText(intent.getStringExtra("title"));
		if (activity.trackTitleText != null)
			activity.trackTitleText.setText(intent.getStringExtra("artist"));
	}
}
