/*
 * Connects a MediaActivity to the playback service in the same way EventsHomeServiceConnection
 * does. On connect it stores the bound service, starts sleepTimer and registers
 * serviceChangeReceiver for SERVICECHANGE. On disconnect it clears both the service field and the
 * connection field.
 */
package app.obdevan.and.wpmusicwt;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Binds a MediaActivity screen to the playback service, so its top bar follows playback.
 */
final class FmaAlbumServiceConnection implements ServiceConnection {
  final MediaActivity activity;

  FmaAlbumServiceConnection(MediaActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onServiceConnected(ComponentName name, IBinder service) {
    activity.playbackService = ((PlaybackBinder) service).getService();
    activity.sleepTimer.start();
    activity.registerReceiver(activity.serviceChangeReceiver,
        new IntentFilter("app.obdevan.and.wpmusicwt.SERVICECHANGE"));
  }

  @Override
  public void onServiceDisconnected(ComponentName name) {
    activity.playbackService = null;
    activity.serviceConnection = null;
  }
}
