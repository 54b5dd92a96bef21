/*
 * On connect, stores the playback service from the binder in RadioActivity and starts the clock
 * and progress timers. It then copies the service's stream URL and station name into the activity
 * and starts a StreamInfoTask for that URL. On disconnect it drops the service and clears the
 * activity's connection through RadioActivity.clearServiceConnection.
 */
package app.obdevan.and.wpmusicwt;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class RadioServiceConnection implements
        ServiceConnection {
    /**
     * Binds the activity to the playback service and refreshes the
     * station info once connected
     */

    @Override
    public final void onServiceConnected(ComponentName name,
            IBinder service) {
        activity.playbackService = ((PlaybackBinder) service).getService();
        activity.clockTimer.start();
        activity.progressTimer.start();
        // This must happen before StreamInfoTask starts, because that task scrapes
        // activity.stationUrl.
        activity.stationUrl = activity.playbackService.streamUrl;
        activity.stationName = activity.playbackService.stationName;
        // The name view may not exist yet, in which case only the field is set.
        if (activity.channelNameView != null)
            activity.channelNameView.setText(activity.stationName);
        new StreamInfoTask(activity).execute();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        activity.playbackService = null;
        RadioActivity.clearServiceConnection(activity);
    }

    final RadioActivity activity;
    RadioServiceConnection(RadioActivity activity) {
        this.activity = activity;
    }
}
