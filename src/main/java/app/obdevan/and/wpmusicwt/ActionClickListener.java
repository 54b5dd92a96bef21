package app.obdevan.and.wpmusicwt;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
    private final PlayerActivityIntent activity;

    ActionClickListener(PlayerActivityIntent activity) {
        this.activity = activity;
    }

    /**
     * Skips to the previous track; the clicked view is not used.
     */
    public final void onClick(View v) {
        activity.playPrevious();
    }
}
