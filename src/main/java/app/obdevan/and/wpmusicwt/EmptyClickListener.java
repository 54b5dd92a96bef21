/*
 * Click listener that does nothing when its view is clicked; it only keeps the activity reference.
 */
package app.obdevan.and.wpmusicwt;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {
    private final PlayerActivityIntent activity;

    EmptyClickListener(PlayerActivityIntent activity) {
        this.activity = activity;
    }

    public final void onClick(View view) { /* No-op */
    }
}
