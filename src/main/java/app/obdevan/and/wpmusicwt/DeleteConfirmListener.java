/*
 * Deletes the track the shared adapter cursor points at when the confirm button is pressed, then
 * cancels the dialog.
 */
package app.obdevan.and.wpmusicwt;

import android.content.DialogInterface;

import app.util.FileUtils;

// Delete track
final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    
    
    final TrackMenuClickListener menuListener;
    
    DeleteConfirmListener(
            final TrackMenuClickListener l) {
        
        menuListener = l;
    }

    @Override
    public final void onClick(
            final DialogInterface d,
            final int which) {
        
        // Reads column 3, the media _ID in the adapter query, from the row the cursor points at
        // now; case 5 of TrackMenuClickListener positions the cursor before it shows this dialog.
        FileUtils.deleteTracks(menuListener.adapter.activity
                .getApplicationContext(), new long[] {
                menuListener.adapter.cursor.getInt(3)});
        
        d.cancel();
    }
}
