/*
 * Binds ExposedService to the playback service and keeps service.playbackService in step with the
 * binding. If the binder cannot be cast or read, the service stops itself. On disconnect it clears
 * the field and calls releasePlayback.
 */
package app.obdevan.and.wpmusicwt;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class ExposedServiceConnection implements ServiceConnection {
  final ExposedService service;

  ExposedServiceConnection(ExposedService service) {
    this.service = service;
  }

  @Override
  public void onServiceConnected(ComponentName name, IBinder svc) {
    try {
      service.playbackService = ((PlaybackBinder) svc).getService();
    } catch (Exception e) {
      service.stopSelf();
    }
  }

  @Override
  public void onServiceDisconnected(ComponentName name) {
    service.playbackService = null;
    service.releasePlayback();
  }

}
