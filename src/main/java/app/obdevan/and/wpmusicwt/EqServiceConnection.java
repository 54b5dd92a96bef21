/*
 * Binds the equalizer preset screen to the playback service. On connect it stores the service,
 * starts the sleep timer and registers the service-change receiver. Then, if the service has an
 * equalizer, it loads presets and caches the band count and level range; without one it shows an
 * error toast and closes the screen. On disconnect it clears both the service and the connection
 * fields.
 */
package app.obdevan.and.wpmusicwt;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.taltelio.android.wp7ui.widget.WPToast;

final class EqServiceConnection implements ServiceConnection {
    final EqPresetManager manager;
    EqServiceConnection(EqPresetManager manager) {
	this.manager = manager;
    }

    @Override
    public final void onServiceConnected(ComponentName arg0, IBinder service) {
	manager.playbackService = ((PlaybackBinder) service).getService();
	manager.sleepTimer.start();

	manager.registerReceiver(manager.serviceChangeReceiver, new IntentFilter("app.obdevan.and.wpmusicwt.SERVICECHANGE"));


	if (manager.playbackService.equalizer != null) {


	    manager.loadPresets();

	    manager.numberOfBands = manager.playbackService.equalizer.getNumberOfBands();
	    // getBandLevelRange returns {min, max} in millibels; min is the offset that the sliders
	    // and preset thumbnails add or subtract.
	    manager.minBandLevel = manager.playbackService.equalizer.getBandLevelRange()[0];
	    manager.maxBandLevel = manager.playbackService.equalizer.getBandLevelRange()[1];



	} else {
	    WPToast.makeText(manager.getApplicationContext(),
		    "Error Initializing Application Equalizer",
		    0).show();
	    manager.finish();

	}


    }

    @Override
    public final void onServiceDisconnected(ComponentName arg0) {
	manager.playbackService = null;
	manager.serviceConnection = null;

	}
}
