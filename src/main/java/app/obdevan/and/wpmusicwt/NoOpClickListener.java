/*
 * Click listener that ignores every click; it only keeps the activity reference.
 */
package app.obdevan.and.wpmusicwt;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
    private final PlayerActivityIntent activity;

    NoOpClickListener(PlayerActivityIntent activity) {
        this.activity = activity;
    }

    public final void onClick(View view) { /* No-op */
    }
}
