/*
 * Calls previous(false) on the activity's playback service; that service must already be bound
 * when the click arrives.
 */
package app.obdevan.and.wpmusicwt;

import android.view.View;

/**
 * Skips to the previous track.
 */
final class PreviousClickListener implements View.OnClickListener {

    PreviousClickListener(PlayerActivity activity){
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        this.activity.playbackService.previous(false);
    }

    final PlayerActivity activity;

}
