/*
 * Finishes the player activity when a media eject broadcast arrives; every other action delivered
 * to this receiver is ignored.
 */
package app.obdevan.and.wpmusicwt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class BatteryReceiver extends BroadcastReceiver {

    BatteryReceiver(PlayerActivity activity){
        super();
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The constant is on the left of equals, so a null action is ignored.
        if (Intent.ACTION_MEDIA_EJECT.equals(intent.getAction()))
            this.activity.finish();
    }

    final PlayerActivity activity;
    
}
