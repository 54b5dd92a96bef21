/*
 * Opens a single-choice list of storage directories with the current downloadLocation index
 * preselected. A pick is handled by PodcastLocationChoiceListener.
 */
package app.obdevan.and.wpmusicwt;

import android.app.AlertDialog;
import android.os.Build;
import android.view.View;

final class PodcastLocationClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    PodcastLocationClickListener(SettingsActivity activity) {
        this.activity= activity;
    }
    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder;
        // The Builder constructor that takes a theme only exists from API 11, so older devices get
        // the default dialog style.
        if (Build.VERSION.SDK_INT < 11) {
            builder= new AlertDialog.Builder(activity);
        } else {
            builder = new AlertDialog.Builder(activity, android.R.style.Theme_Holo_Light_Panel);
        }
        builder.setSingleChoiceItems(MusicLibraryUtils.storageDirectories, activity.downloadLocation, 
                new PodcastLocationChoiceListener(this));
        builder.setTitle(R.string.podcast_download_location);
        builder.show();
    }
}
