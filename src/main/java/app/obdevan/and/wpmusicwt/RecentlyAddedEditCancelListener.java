/*
 * Dialog button handler that cancels its dialog and nothing more; cancel also runs any cancel
 * listener set on that dialog.
 */
package app.obdevan.and.wpmusicwt;

import android.content.DialogInterface;

final class RecentlyAddedEditCancelListener implements DialogInterface.OnClickListener {
    final SongOptionsListener owner;

    RecentlyAddedEditCancelListener(SongOptionsListener songoptions) {
        owner = songoptions;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
