/*
 * Dialog button handler that cancels its dialog, firing the dialog's cancel listener if any,
 * without touching any track.
 */
package app.obdevan.and.wpmusicwt;

import android.content.DialogInterface;

final class RecentlyAddedDeleteCancelListener implements DialogInterface.OnClickListener {
    final SongOptionsListener owner;

    RecentlyAddedDeleteCancelListener(SongOptionsListener newSongDl) {
        owner = newSongDl;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
