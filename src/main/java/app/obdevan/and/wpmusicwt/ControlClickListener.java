package app.obdevan.and.wpmusicwt;

import android.view.View;

final class ControlClickListener implements View.OnClickListener {
    private final PlayerActivityIntent activity;

    ControlClickListener(PlayerActivityIntent activity) {
        this.activity = activity;
    }

    /**
     * Skips to the next track; the clicked view is not used.
     */
    public final void onClick(View v) {
        activity.playNext();
    }

}
