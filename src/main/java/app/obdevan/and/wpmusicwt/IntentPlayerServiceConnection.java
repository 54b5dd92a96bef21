package app.obdevan.and.wpmusicwt;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class IntentPlayerServiceConnection implements ServiceConnection {
    private final PlayerActivityIntent activity;

    IntentPlayerServiceConnection(PlayerActivityIntent activity) {
        this.activity = activity;
    }

    public final void onServiceConnected(ComponentName name,
            IBinder binder) {
        // The binder is cast to PlaybackBinder, so the service must run in this process. playIntentData
        // and the timer rely on playbackService being set first.
        activity.playbackService = ((PlaybackBinder) binder).getService();
        activity.playIntentData();
        activity.hideTask.start();
        activity.registerReceiver(activity.mediaReceiver, new IntentFilter(
                "app.obdevan.and.wpmusicwt.SERVICECHANGE"));
    }

    public final void onServiceDisconnected(ComponentName name) {
        activity.playbackService = null;
        activity.clearServiceConnection();
    }
}
