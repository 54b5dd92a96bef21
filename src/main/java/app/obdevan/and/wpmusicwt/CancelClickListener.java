/*
 * Closes the image-cache dialog from its secondary button by dismissing the WPMessageBox captured
 * at construction, not the interface handed to onClick.
 */
package app.obdevan.and.wpmusicwt;

import android.content.DialogInterface;

import com.taltelio.android.wp7ui.app.WPMessageBox;

final class CancelClickListener implements DialogInterface.OnClickListener {
    final ImageCacheClickListener owner;
    private final WPMessageBox dialog;

    CancelClickListener(ImageCacheClickListener owner, WPMessageBox dialog) {
        this.owner= owner;
        this.dialog= dialog;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
    }
}
