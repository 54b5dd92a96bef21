/*
 * Shutter callback for a CameraCapture host; it takes no action when the shutter fires.
 */
package app.obdevan.and.wpmusicwt;

import android.hardware.Camera;

final class ShutterListener implements Camera.ShutterCallback {
    ShutterListener(CameraCapture host){
        super();
        this.host = host;
    }

    @Override
    public final void onShutter() {
        return;
    }

    final CameraCapture host;
}
