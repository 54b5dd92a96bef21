/*
 * Each click switches the player window between low-profile system bars and fully visible ones.
 */
package app.obdevan.and.wpmusicwt;

import android.os.Build;
import android.view.View;

final class IntentPlayerSystemUiToggleListener implements View.OnClickListener {
    private final PlayerActivityIntent activity;

    IntentPlayerSystemUiToggleListener(PlayerActivityIntent activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        // The low-profile flag exists from API 14, so on older devices the click does nothing.
        if (Build.VERSION.SDK_INT >= 14) {
            // Only a state of exactly 0 turns on low profile; any other state, such as low profile
            // already set, goes back to visible.
            if (activity.getWindow().getDecorView().getSystemUiVisibility() == 0) {
                activity.getWindow().getDecorView()
                        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
            } else {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }
}
