/*
 * On confirmation, collects the MediaStore ids of every track whose album key matches
 * selectionArgs, in track order. It passes them to FileUtils.deleteTracks, then cancels the
 * dialog.
 */
package app.obdevan.and.wpmusicwt;

import android.content.DialogInterface;
import android.database.Cursor;
import android.provider.MediaStore;

import app.util.FileUtils;

final class DeleteAlbumConfirmListener implements
		DialogInterface.OnClickListener {
	final ArtistAlbumActionListener parent;
	private final String[] selectionArgs;

	DeleteAlbumConfirmListener(final ArtistAlbumActionListener parentRef, final String[] selectionArgs) {
		this.parent = parentRef;
		this.selectionArgs = selectionArgs;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		Cursor tracks = this.parent.owner.adapter.activity.contentResolver
				.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.Audio.Media._ID},
						MediaStore.Audio.Media.ALBUM_KEY + "=?", this.selectionArgs,
						MediaStore.Audio.Media.TRACK);
		// The array is sized from the cursor count, so each matching row fills one slot. An album
		// with no tracks gives an empty array.
		long[] tracksi = new long[tracks.getCount()];
		for (int i = 0; i < tracks.getCount(); i++) {
			tracks.moveToPosition(i);
			tracksi[i] = tracks.getInt(0);
		}
		tracks.close();

		FileUtils.deleteTracks(this.parent.owner.adapter.activity.getApplicationContext(), tracksi);
		dialog.cancel();
	}
}
