/*
 * Consumes a touch-down while the owner's top bar is shown, clearing topBarShown and running the
 * hide timer's finish step at once. Other touches pass through.
 */
package app.obdevan.and.wpmusicwt;

import android.view.MotionEvent;
import android.view.View;

final class TouchFinishListener implements View.OnTouchListener {
    final RemoteAlbumSelected owner;

    TouchFinishListener(RemoteAlbumSelected remoteAlbumSelected) {
        owner = remoteAlbumSelected;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Action 0 is ACTION_DOWN. The flag is cleared first, so later touches return false until
        // it is set again.
        if (owner.topBarShown && event.getAction() == 0) {
            owner.topBarShown = false;
            owner.hideTimer.onFinish();
            return true;
        }
        return false;
    }
}
