/*
 * Reacts to power and battery broadcasts for the player activity. Plugging in sets keep-screen-on
 * on the album art from preferences, hides the battery indicator and cancels any volume fade.
 * Unplugging clears keep-screen-on on the art. A battery change while on USB or AC sets or clears
 * the window's keep-screen-on flag from another preference. Low battery shows the indicator and
 * starts a volume fade, and battery okay hides the indicator and cancels the fade.
 */
package app.obdevan.and.wpmusicwt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.view.WindowManager;

final class PowerStateReceiver extends BroadcastReceiver {
    final PlayerActivity activity;
    PowerStateReceiver(final PlayerActivity activity) {this.activity = activity;}

	    public final void onReceive(final Context context, final Intent intent) {
	    	final String action = intent.getAction();
	        if (Intent.ACTION_POWER_CONNECTED.equals(action))  {
	        	// SCREEN_ON is used when it is set; otherwise the ON_WHILE_CHARGING_KEY value
	        	// applies, which defaults to false.
	        	final boolean b = this.activity.preferences.getBoolean("ON_WHILE_CHARGING_KEY", false);
	        	this.activity.albumArtSwitcher.setKeepScreenOn(this.activity.preferences.getBoolean("SCREEN_ON", b));
	        	this.activity.batteryButton.setVisibility(View.INVISIBLE);
	        	if (this.activity.volumeFadeTask != null) this.activity.volumeFadeTask.cancel();
	        } else if (Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
	        	this.activity.albumArtSwitcher.setKeepScreenOn(false);
	        } else if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
	        	// The plugged extra is turned into text and parsed, so it must hold an integer: 0
	        	// on battery power, or a plug type.
	        	final int state = Integer.parseInt(String.valueOf(intent.getExtras().get("plugged")));
	        	// Battery power and other plug types, such as wireless, leave the window flag
	        	// unchanged.
	        	if (state == BatteryManager.BATTERY_PLUGGED_USB || state == BatteryManager.BATTERY_PLUGGED_AC) {
	        		if (activity.preferences.getBoolean("screenon_check", false)) {
	        			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	        		} else {
	        			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	        		}
	        	}
	        } else if (Intent.ACTION_BATTERY_LOW.equals(action)) {
	        	this.activity.batteryButton.setVisibility(View.VISIBLE);
	        	// One VolumeFadeTask is created on first need and reused for later low-battery
	        	// events.
	        	if (this.activity.volumeFadeTask == null) this.activity.volumeFadeTask = new VolumeFadeTask(this.activity);
	        	this.activity.volumeFadeTask.start();
	        } else if (Intent.ACTION_BATTERY_OKAY.equals(action)) {
	        	this.activity.batteryButton.setVisibility(View.INVISIBLE);
	        	if (this.activity.volumeFadeTask != null) this.activity.volumeFadeTask.cancel();
	        }
	    }
	}
