/*
 * Turns headset and media-key broadcasts into the app's own command broadcasts, and turns
 * audio-becoming-noisy into a noisy broadcast. Static fields keep press state across receiver
 * instances: mDown marks a key held down, and mLastClickTime holds the time of the last counted
 * press. A quick second headset-hook press becomes next. Holding togglepause for more than a
 * second sends message 1 to a KeyHandler, and any key-up removes it. Handled keys abort an ordered
 * broadcast so later receivers don't see them.
 */
package app.obdevan.and.wpmusicwt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.view.KeyEvent;

public class MediaButtonIntentReceiver extends BroadcastReceiver {
	
	/**
	 * Event time of the last press that sent a command. It is reset to 0 after a double click, so
	 * a third quick press does not form another one.
	 */
	private static long mLastClickTime = 0;
	private static boolean mDown = false;
	static boolean mLaunched = false;
	private static Handler mHandler = new KeyHandler();
	@Override
    public void onReceive(Context context, Intent intent) {
		String intentAction = intent.getAction();
        if (Intent.ACTION_MEDIA_BUTTON.equals(intentAction)) {
            KeyEvent event = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            if (event == null) {
                return;
            }
            int keycode = event.getKeyCode();
            int action = event.getAction();
            long eventtime = event.getEventTime();
            String command = null;
            switch (keycode) {
                case KeyEvent.KEYCODE_MEDIA_STOP:
                    command = "app.obdevan.and.wpmusicwt.stop";
                    break;
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    command = "app.obdevan.and.wpmusicwt.togglepause";
                    break;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    command = "app.obdevan.and.wpmusicwt.next";
                    break;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    command = "app.obdevan.and.wpmusicwt.previous";
                    break;
            }
            // The separate PAUSE and PLAY key codes exist only from API 11.
            if (command == null && Build.VERSION.SDK_INT >= 11) {
                switch (keycode) {
                    case KeyEvent.KEYCODE_MEDIA_PAUSE:
                        command = "app.obdevan.and.wpmusicwt.pause";
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PLAY:
                        command = "app.obdevan.and.wpmusicwt.play";
                        break;
                }
            }
            if (command != null) {
                if (action == KeyEvent.ACTION_DOWN) {
                    // These are repeated DOWN events while the key is held. Once more than 1000 ms
                    // have passed since the press, message 1 is sent again on every repeat.
                    if (mDown) {
                        if ("app.obdevan.and.wpmusicwt.togglepause".equals(command)
                                && mLastClickTime != 0 && eventtime - mLastClickTime > 1000) {
                            mHandler.sendMessage(mHandler.obtainMessage(1, context));
                        }
                    } else {
                        // Example: a press at 5000 sends togglepause and stores 5000, and key-up
                        // clears mDown. A press at 5200 comes 200 ms later, which is under 300, so
                        // next is sent and the stored time resets to 0. The first press has
                        // already toggled playback.
                        if (keycode == KeyEvent.KEYCODE_HEADSETHOOK && eventtime - mLastClickTime < 300) {
                            Intent i = new Intent("app.obdevan.and.wpmusicwt.next");
                            context.sendBroadcast(i);
                            mLastClickTime = 0;
                        } else {
                            Intent i = new Intent(command);
                            context.sendBroadcast(i);
                            mLastClickTime = eventtime;
                        }
                        MediaButtonIntentReceiver.mLaunched = false;
                        mDown = true;
                    }
                } else {
                    // Key-up removes any pending long-press message and ends the press.
                    mHandler.removeMessages(1);
                    mDown = false;
                }
                // Only ordered broadcasts can be aborted, so abort is called only for those.
                if (isOrderedBroadcast()) {
                    abortBroadcast();
                }
            }
        }else if(AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intentAction))
        	context.sendBroadcast(new Intent("app.obdevan.and.wpmusicwt.noisy"));

    }
}
