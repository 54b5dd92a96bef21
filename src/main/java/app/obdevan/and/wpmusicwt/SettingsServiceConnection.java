/*
 * Wires the settings screen to the playback service once it is bound. It stores the service, also
 * as the lock screen callback, registers for the SERVICECHANGE broadcast, starts the sleep timer
 * and sets up audio effects. The virtualizer, equalizer and bass panels are hidden together when
 * the platform is below API 9 or when effect setup throws. On disconnect, the service and
 * connection references are cleared, so later reads of playbackService find null.
 */
package app.obdevan.and.wpmusicwt;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

final class SettingsServiceConnection implements ServiceConnection {
    final SettingsActivity activity;
    
    SettingsServiceConnection(SettingsActivity activity) {
       this.activity = activity;
    }

    public final void onServiceConnected(ComponentName name, IBinder binder) {
       // The cast holds only for the binder returned by the app's own playback service.
       this.activity.playbackService = ((PlaybackBinder)binder).getService();
       this.activity.lockscreenCallback = this.activity.playbackService;
       // The receiver is registered only after playbackService is set.
       this.activity.registerReceiver(this.activity.serviceChangeReceiver, new IntentFilter("app.obdevan.and.wpmusicwt.SERVICECHANGE"));
       this.activity.sleepTimer.start();
       // Audio effects need API level 9
       if(Build.VERSION.SDK_INT >= 9) {
          try {
             // Any exception during setup, not just a missing effect, hides all three panels.
             SettingsActivity.initAudioEffects(this.activity);
          } catch (Exception e) {
             Log.w("SettingsServiceConnection", "Audio effects initialization failed", e);
             ((LinearLayout)this.activity.findViewById(R.id.LinearLayout_vrtlzer)).setVisibility(View.GONE);
             ((LinearLayout)this.activity.findViewById(R.id.linearLayout_eqlzr)).setVisibility(View.GONE);
             ((LinearLayout)this.activity.findViewById(R.id.LinearLayout_bass)).setVisibility(View.GONE);
          }
       } else {
          ((LinearLayout)this.activity.findViewById(R.id.LinearLayout_vrtlzer)).setVisibility(View.GONE);
          ((LinearLayout)this.activity.findViewById(R.id.linearLayout_eqlzr)).setVisibility(View.GONE);
          ((LinearLayout)this.activity.findViewById(R.id.LinearLayout_bass)).setVisibility(View.GONE);
       }
    }

    /**
     * Android calls this when the connection to the service is lost, such as when its process
     * dies, not on a normal unbind.
     */
    public final void onServiceDisconnected(ComponentName name) {
       this.activity.playbackService = null;
       this.activity.serviceConnection = null;
    }
 }
