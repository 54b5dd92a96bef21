/*
 * Forwards each audio focus change to the service's handler as message 4, with the focus code in
 * arg1, for PlaybackHandler to apply.
 */
package app.obdevan.and.wpmusicwt;

import android.media.AudioManager;

final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    
    AudioFocusListener(PlaybackService service){
        this.service = service;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        this.service.handler.obtainMessage(4, focusChange, 0).sendToTarget();
    }
    
    final PlaybackService service;
}
