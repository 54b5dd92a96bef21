/*
 * Handles a tap on a queue row. The row's view id holds its queue position, so the service jumps
 * there unless that position is already playing. If the queue dialog is showing, it is then closed
 * and the adapter released.
 */
package app.obdevan.and.wpmusicwt;

import android.view.View;

final class ScrollClickListener implements View.OnClickListener {
    final ScrollHelper helper;

    ScrollClickListener(ScrollHelper helper) {
        this.helper = helper;
    }

    public final void onClick(View v) {
        if (helper.activity.playbackService != null) {
            if (helper.activity.cursor != null) {
                if (helper.activity.playbackService.getQueuePosition() != v.getId()) {
                    helper.activity.playbackService.playAt(v.getId());
                }
            }
        }

        if (helper.activity.dialog != null) {
            if (helper.activity.dialog.isShowing()) {
                helper.activity.dialog.cancel();
                helper.release();
            }
        }
    }

}
