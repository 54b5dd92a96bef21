/*
 * Closes the font information dialog from its Close button by dismissing the WPMessageBox captured
 * at construction, not the interface handed to onClick.
 */
package app.obdevan.and.wpmusicwt;

import android.content.DialogInterface;

import com.taltelio.android.wp7ui.app.WPMessageBox;

final class DismissClickListener implements DialogInterface.OnClickListener {
    final FontsLongClickListener owner;
    private final WPMessageBox dialog;

    DismissClickListener(FontsLongClickListener owner, WPMessageBox dialog) {
        this.owner= owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
        
    }
}
