/*
 * Broadcast receiver that decides whether the podcast screen stays on, based on charger state and
 * stored preferences. On power-connected it applies the preferences to the cover image. On
 * power-disconnected it clears keep-screen-on there. Any other broadcast is read as carrying a
 * plugged extra, which sets or clears the window's keep-screen-on flag.
 */
package app.obdevan.and.wpmusicwt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.WindowManager;

final class AudioPodcastPowerReceiver extends BroadcastReceiver {
	private final PodcastActivity activity;

	AudioPodcastPowerReceiver(PodcastActivity podcastActivity) {
		super();
		activity = podcastActivity;
	}

	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
			// A stored SCREEN_ON value wins; ON_WHILE_CHARGING_KEY only serves as its default when
			// SCREEN_ON was never saved.
			boolean onWhileCharging = activity.prefs.getBoolean(
					"ON_WHILE_CHARGING_KEY", false);
			activity.coverImage.setKeepScreenOn(activity.prefs.getBoolean(
					"SCREEN_ON", onWhileCharging));
		} else if (Intent.ACTION_POWER_DISCONNECTED.equals(action))
			activity.coverImage.setKeepScreenOn(false);
		else {
			// The plugged extra is read through its string form, so it must print as an integer.
			int plugged = Integer.parseInt(String.valueOf(intent.getExtras()
					.get("plugged")));
			// Only USB or AC charging touches the window flag; any other plugged value, such as 0
			// on battery, leaves it as it is.
			if (plugged == BatteryManager.BATTERY_PLUGGED_USB
					|| plugged == BatteryManager.BATTERY_PLUGGED_AC)
				if (activity.prefs.getBoolean("screenon_check", false))
					activity.getWindow().addFlags(
							WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				else
					activity.getWindow().clearFlags(
							WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}
}
