/*
 * Closes the intent player activity when a media-eject broadcast arrives; other actions are
 * ignored.
 */
package app.obdevan.and.wpmusicwt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver for intent viewer activity.
 */
final class IntentPlayerEjectReceiver extends BroadcastReceiver {
    private final PlayerActivityIntent activity;

    IntentPlayerEjectReceiver(PlayerActivityIntent activity) {
        this.activity = activity;
    }

    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Calling equals on the constant avoids a NullPointerException when the intent carries no
        // action.
        if (Intent.ACTION_MEDIA_EJECT.equals(action)) {
            activity.finish();
        }
    }
}
