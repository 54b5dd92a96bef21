/*
 * A long press on a remote track row offers to copy the track, artist or album name, and the
 * tapped option's index goes to CopyItemListener along with this listener and the pressed view.
 */
package app.obdevan.and.wpmusicwt;

import android.app.AlertDialog;
import android.os.Build;
import android.view.View;

final class RemoteTrackLongClickListener implements View.OnLongClickListener {
    final RemoteAlbumSelected owner;

    RemoteTrackLongClickListener(RemoteAlbumSelected remoteAlbumSelected) {
        owner = remoteAlbumSelected;
    }

    @Override
    public final boolean onLongClick(View v) {
        AlertDialog.Builder builder;
        // The themed Builder constructor needs API 11, so older devices get the default look.
        if (Build.VERSION.SDK_INT < 11)
            builder = new AlertDialog.Builder(owner);
        else
            builder = new AlertDialog.Builder(owner, android.R.style.Theme_Holo_Light_Panel);
        builder.setCancelable(true);
        String[] clipboardOpts = {
                owner.getString(R.string.copy_track_name),
                owner.getString(R.string.copy_artist_name),
                owner.getString(R.string.copy_album_name)
        };
        builder.setItems(clipboardOpts, new CopyItemListener(this, v));
        builder.show();
        // Returning true consumes the long press.
        return true;
    }
}
