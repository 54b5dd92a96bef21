/*
 * Defines a dialog button listener that cancels the dialog it belongs to and keeps the track menu
 * listener that created it.
 */
package app.obdevan.and.wpmusicwt;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnClickListener {
    
    
    final TrackMenuClickListener menuListener;
    
    CancelListener(
            final TrackMenuClickListener l) {
        
        menuListener = l;
    }

    @Override
    public final void onClick(
            final DialogInterface d,
            final int which) {
        
        d.cancel();
    }
}
