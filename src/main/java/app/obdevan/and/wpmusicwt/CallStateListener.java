package app.obdevan.and.wpmusicwt;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * For pausing the player when receiving a call
 *
 */
final class CallStateListener extends PhoneStateListener {
    
    CallStateListener(PlaybackService service){
        super();
        this.service = service;
    }
    
    @Override
    public final void onCallStateChanged(int state, String incomingNumber) {
        this.service.callActive = state != TelephonyManager.CALL_STATE_IDLE;
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                if (this.service.isPlaying()) {
                    // what we now do. pause the player and then wait for the call to end.
                    this.service.transientPause = true;
                    this.service.pause();
                }

                break;

            case TelephonyManager.CALL_STATE_OFFHOOK:
                // what we now do. pause the player and then wait for the call to end.
                if (this.service.isPlaying()) {
                    this.service.transientPause = true;
                    this.service.pause();
                }

                break;

            // The flag is cleared whenever a call ends. Playback restarts, at volume 0, only when
            // resumeAfterCall is set.
            case TelephonyManager.CALL_STATE_IDLE:
                // then we resume the player
                if (this.service.transientPause) {
                    this.service.transientPause = false;
                    if (PlaybackService.resumeAfterCall) {
                        // called when a call ends
                        this.service.transientPause = false;
                        this.service.volume = 0.0f;
                        this.service.setVolume(this.service.volume);
                        this.service.play();

                    }
                }

                break;
        }
    }
    
    
    final PlaybackService service;
}
