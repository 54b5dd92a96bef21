/*
 * Dialog button handler that deletes one track, fixed when the handler is made, through FileUtils
 * and then cancels the dialog.
 */
package app.obdevan.and.wpmusicwt;

import android.content.DialogInterface;

import app.util.FileUtils;

final class RecentlyAddedDeleteTrackListener implements DialogInterface.OnClickListener {
    final SongOptionsListener owner;
    private final int trackId;

    RecentlyAddedDeleteTrackListener(SongOptionsListener songoptions, int trackId) {
        owner = songoptions;
        this.trackId = trackId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // deleteTracks takes an array, so the single id is wrapped, and the application context is
        // passed rather than the activity.
        FileUtils.deleteTracks(owner.songs.getApplicationContext(), new long[]{
                trackId
        });
        dialog.cancel();
    }
}
