/*
 * Opens the location picker for music videos. It passes a title string under the extra which and
 * the preference key editmusic0 under prefkey, and does not wait for a result.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.view.View;

final class MusicVideosLocationClickListener implements View.OnClickListener {
    final SettingsActivity activity;
    
    MusicVideosLocationClickListener(SettingsActivity activity) {
       this.activity = activity;
    }
    public final void onClick(View view) {
       Intent intent = new Intent(this.activity, LocationSelector.class);
       intent.putExtra("which", this.activity.getString(R.string.music_videos_location));
       intent.putExtra("prefkey", "editmusic0");
       this.activity.startActivity(intent);
    }
}
