/*
 * Closes the MediaActivity when a MEDIA_EJECT broadcast arrives, and ignores any other action.
 * Comparing from the constant side means a null action simply fails the match.
 */
package app.obdevan.and.wpmusicwt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MediaActivityEjectReceiver extends BroadcastReceiver {
   	MediaActivityEjectReceiver(MediaActivity activity){
   		this.activity = activity;
    }
   	final MediaActivity activity;
   	
	@Override
	public final void onReceive(Context arg0, Intent intent) {
		final String action = intent.getAction();
		if("android.intent.action.MEDIA_EJECT".equals(action)){
			activity.finish();
		}
	}
}
