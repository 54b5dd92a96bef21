package app.obdevan.and.wpmusicwt;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * MediaButtonIntentReceiver's handler. Message 1 (obj: a Context) is a long press of play/pause:
 * it opens the player screen, once per press.
 */
final class KeyHandler extends Handler {

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1 && !MediaButtonIntentReceiver.mLaunched) {
			Context context = (Context) msg.obj;
			Intent player = new Intent(context, PlayerActivity.class);
			player.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(player);
			MediaButtonIntentReceiver.mLaunched = true;
		}
	}
}
