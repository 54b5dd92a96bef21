/*
 * Opens the accent picker screen on click, asking for a result under request code 100 so the
 * settings activity can tell that reply apart from others.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.view.View;

final class AccentSelectorClickListener implements View.OnClickListener {
    final SettingsActivity activity;
    
    AccentSelectorClickListener(SettingsActivity activity) {
       this.activity = activity;
    }
    public final void onClick(View view) {
       this.activity.startActivityForResult(new Intent(this.activity.getApplicationContext(), AccentSelector.class), 100);
    }

}
