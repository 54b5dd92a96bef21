/*
 * Runs the service's timed and deferred playback work, chosen by message code. Codes 1 and 2 step
 * the volume down or up and re-post themselves every 10 ms. Code 3 advances or resets the player,
 * 5 releases the wake lock and 6 handles the end of a track. Code 4 applies the audio focus
 * changes forwarded by AudioFocusListener. The service's volume field is the shared state: the
 * fade steps change it, then push it through setVolume.
 */
package app.obdevan.and.wpmusicwt;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;

final class PlaybackHandler extends Handler {

 PlaybackHandler(PlaybackService service){
     this.playbackService = service;
 }

 @Override
 public final void handleMessage(Message msg) {
     switch (msg.what) {

         // Steps of 0.05 every 10 ms down to a floor of 0.2; starting from 1.0 this takes about 16
         // steps, roughly 160 ms.
         case 1: // fade volume down
             this.playbackService.volume -= .05f;
             if (this.playbackService.volume > .2f) {
                 this.playbackService.handler.sendEmptyMessageDelayed(1, 10);
             } else {
                 this.playbackService.volume = .2f;
             }

             this.playbackService.setVolume(this.playbackService.volume);
             break;

         // Steps of 0.01 every 10 ms, clamped at 1.0; starting from 0.0 this takes about 100
         // steps, roughly one second.
         case 2: // fade volume up
             this.playbackService.volume += .01f;
             if (this.playbackService.volume < 1.0f) {
                 this.playbackService.handler.sendEmptyMessageDelayed(2, 10);
             } else {
                 this.playbackService.volume = 1.0f;
             }

             this.playbackService.setVolume(this.playbackService.volume);
             break;

         case 5: // release wake lock
             this.playbackService.wakeLock.release();
             break;

         case 6: // track ended
             // Repeat mode 1 replays the same track from the start; every other mode moves on with
             // next(false).
             if (this.playbackService.getRepeatMode() == 1) {
                 this.playbackService.seekTo(0);
                 this.playbackService.play();
             } else {
                 this.playbackService.next(false);
             }
             break;

         case 3: // skip to next track or reset player
             if (this.playbackService.stopRequested) {
                 this.playbackService.next(true);
             } else {
                 this.playbackService.resetPlayer();
             }
             break;

         case 4: // audio focus change
             // arg1 holds the focus code that AudioFocusListener put in the message.
             switch (msg.arg1) {
                 case AudioManager.AUDIOFOCUS_GAIN:
                     // When not playing and not transiently paused, any pending fade-down is
                     // cancelled and a fade-up starts from the current volume. Otherwise the flag
                     // is cleared, the volume is set to 0 and play is called; this branch posts no
                     // fade-up message itself.
                     if (!this.playbackService.isPlaying()
                             && !this.playbackService.transientPause) {
                         this.playbackService.handler.removeMessages(1);
                         this.playbackService.handler.sendEmptyMessage(2);
                     } else {
                         this.playbackService.transientPause = false;
                         this.playbackService.volume = 0.0f;
                         this.playbackService.setVolume(this.playbackService.volume);
                         this.playbackService.play();
                     }
                     break;

                 case AudioManager.AUDIOFOCUS_LOSS:
                     // stop playback
                     if (this.playbackService.isPlaying()) {
                         // Clearing transientPause on a permanent loss means a later gain takes
                         // the fade-only branch and does not call play.
                         this.playbackService.transientPause = false;
                         this.playbackService.pause();
                     }
                     break;

                 case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                     if (this.playbackService.isPlaying()) {
                         this.playbackService.transientPause = true;
                         // 10 to the power -500 underflows to 0.0 as a double, so the volume
                         // becomes 0.0f. Playback keeps running silently, and transientPause marks
                         // this for the gain branch.
                         final float decrease = (float) Math.pow(10, -500);
                         this.playbackService.setVolume(decrease);
                     }
                     break;

                 case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                     if (this.playbackService.isPlaying()) {
                         this.playbackService.transientPause = true;
                         // Ducking is handled the same way: the sound is silenced, not lowered.
                         final float decrease = (float) Math.pow(10, -500);
                         this.playbackService.setVolume(decrease);
                     }
                     break;
             }
             break;

         default:
             break;
     }
 }
 
 private final PlaybackService playbackService;
}
