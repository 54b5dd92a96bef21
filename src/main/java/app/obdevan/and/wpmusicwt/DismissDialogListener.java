/*
 * Closes a given message box when one of its buttons is pressed.
 */
package app.obdevan.and.wpmusicwt;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    final SongOptionsListener owner;
    private final com.taltelio.android.wp7ui.app.WPMessageBox dialog;

    DismissDialogListener(SongOptionsListener songoptions, com.taltelio.android.wp7ui.app.WPMessageBox infoDialog) {
        owner = songoptions;
        dialog = infoDialog;
    }

    @Override
    public final void onClick(DialogInterface dlg, int which) {
        // The box passed at construction is dismissed, not the dlg argument.
        dialog.dismiss();
    }
}
