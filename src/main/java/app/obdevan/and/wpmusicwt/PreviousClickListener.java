package app.obdevan.and.wpmusicwt;

import android.view.View;

/**
 * Passes the tap to the activity's skipToPrevious.
 */
final class PreviousClickListener implements View.OnClickListener {

    PreviousClickListener(PlayerActivity activity){
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        this.activity.skipToPrevious();
    }

    final PlayerActivity activity;

}
