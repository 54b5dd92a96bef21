/*
 * Applies a chosen podcast download location. The clicked index is saved as "pod_down_loc", its
 * directory name is shown in the activity's label, and the index is kept in downloadLocation so
 * the chooser preselects it next time.
 */
package app.obdevan.and.wpmusicwt;

import android.content.DialogInterface;

final class PodcastLocationChoiceListener implements DialogInterface.OnClickListener {
    final PodcastLocationClickListener owner;

    PodcastLocationChoiceListener(PodcastLocationClickListener owner) {
        this.owner= owner;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.preferences.edit().putInt(
                "pod_down_loc", which).commit();
        owner.activity.downloadLocationView.setText(MusicLibraryUtils.storageDirectories[which]);
        owner.activity.downloadLocation= which;
        dialog.dismiss();
    }
}
