/*
 * Finishes RadioActivity when the media-eject broadcast arrives.
 */
package app.obdevan.and.wpmusicwt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RadioEjectReceiver extends BroadcastReceiver {
    /**
     * Closes the activity when external media is ejected
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        // Any other action delivered to this receiver is ignored.
        if (intent.getAction() == Intent.ACTION_MEDIA_EJECT)
            activity.finish();
    }

    final RadioActivity activity;
    RadioEjectReceiver(RadioActivity activity) {
        super();
        this.activity = activity;
    }
}
