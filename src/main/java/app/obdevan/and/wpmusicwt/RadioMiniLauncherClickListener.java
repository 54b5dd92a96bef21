/*
 * Click handler that opens the MiniLauncher activity from the radio screen.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.view.View;

final class RadioMiniLauncherClickListener implements View.OnClickListener {
    /**
     * Opens the mini launcher
     */
    @Override
    public final void onClick(View view) {
        // The intent is built with the application context but started from the activity, so the
        // launcher opens in the activity's task.
        Intent mini = new Intent(activity.getApplicationContext(),
                MiniLauncher.class);
        activity.startActivity(mini);
    }

    final RadioActivity activity;
    RadioMiniLauncherClickListener(RadioActivity activity) {
        this.activity= activity;
    }
}
