package app.obdevan.and.wpmusicwt;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
    private final PlayerActivityIntent activity;

    ActionClickListener(PlayerActivityIntent activity) {
        this.activity = activity;
    }

    /**
     * All handling is in handleActionClick; the clicked view is not used.
     */
    public final void onClick(View v) {
        activity.handleActionClick();
    }
}
