/*
 * Opens the location picker for movie videos. It passes a title string under the extra which and
 * the preference key editmovies0 under prefkey, and does not wait for a result.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.view.View;

final class MovieVideosLocationClickListener implements View.OnClickListener {
    final SettingsActivity activity;
    
    MovieVideosLocationClickListener(SettingsActivity activity) {
       this.activity = activity;
    }
    public final void onClick(View view) {
       Intent intent = new Intent(this.activity, LocationSelector.class);
       intent.putExtra("which", this.activity.getString(R.string.movie_videos_location));
       intent.putExtra("prefkey", "editmovies0");
       this.activity.startActivity(intent);
    }

}
