/*
 * Opens the EqPresetManager screen on a long press and returns true, which marks the press as
 * handled so no normal click follows.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.view.View;

final class EqLongClickListener implements View.OnLongClickListener {
    EqLongClickListener(PlayerActivity activity){
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View v) {
        Intent intent = new Intent(this.activity.getApplicationContext(), EqPresetManager.class);
        this.activity.startActivity(intent);
        return true;
    }

    final PlayerActivity activity;

}
