/*
 * Handles the Clear button of the image-cache dialog. It locks the dialog, shows the deletion
 * message and progress bar, and leaves the deletion itself to the finish task posted on the
 * activity handler.
 */
package app.obdevan.and.wpmusicwt;

import android.content.DialogInterface;
import android.widget.TextView;

import com.taltelio.android.wp7ui.app.WPMessageBox;

final class ClearCacheConfirmListener implements DialogInterface.OnClickListener {
    final ImageCacheClickListener owner;
    private final WPMessageBox dialog;
    private final TextView textView;
    private final ProgL progress;
    private final Runnable finishTask;

    ClearCacheConfirmListener(ImageCacheClickListener owner, WPMessageBox dialog, TextView textView, ProgL progress, Runnable finishTask) {
        this.owner= owner;
        this.dialog= dialog;
        this.textView= textView;
        this.progress= progress;
        this.finishTask= finishTask;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Disabling the buttons and outside taps stops a second Clear press or a dismissal while
        // the deletion is pending.
        this.dialog.disableButtons();
        this.dialog.setCanceledOnTouchOutside(false);
        textView.setText("Deleting Cached Images...");
        progress.show();
        // The one-second delay lets the message and progress bar appear before the posted deletion
        // runs.
        owner.activity.handler.postDelayed(finishTask, 1000);
    }
}
