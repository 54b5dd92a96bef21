/*
 * Opens the album art editor for the tapped album row, passing the album id read from column 1 of
 * the activity's shared album cursor.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class AlbumItemClickListener implements AdapterView.OnItemClickListener {
    private final AlbumArtEditorList activity;
    AlbumItemClickListener(AlbumArtEditorList activity) {
        this.activity = activity;
    }
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // moveToPosition returns false for a position outside the cursor, and then nothing is
        // started.
        if (activity.albumCursor.moveToPosition(position)) {
            activity.startActivity(new Intent(activity.getApplicationContext(), AlbumArtEdiTOR.class).putExtra("id",
                    activity.albumCursor.getInt(1)));
        }
    }
}
