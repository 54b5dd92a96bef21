/*
 * Confirms an album deletion: it looks up every track id of the album key in the media store and
 * hands them to FileUtils.deleteTracks.
 */
package app.obdevan.and.wpmusicwt;

import android.content.DialogInterface;
import android.database.Cursor;
import android.provider.MediaStore;

import app.util.FileUtils;

final class DeleteAlbumListener implements DialogInterface.OnClickListener {

	final AlbumActionListener parent;
	
	DeleteAlbumListener(
			AlbumActionListener albumActionListener,
			String[] delAlbumKey) {
		parent = albumActionListener;
		this.delAlbumKey = delAlbumKey;
	}

	private final String[] delAlbumKey;

	@Override
	public final void onClick(final DialogInterface dialog, int which) {
		// Runs only when the user confirms, so the track list reflects the library at that moment.
		Cursor delC3 = parent.owner.adapter.resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Media._ID}, MediaStore.Audio.AlbumColumns.ALBUM_KEY +"=?",delAlbumKey , MediaStore.Audio.Media.TRACK);
		final long [] delAlbumIdList = new long[delC3.getCount()];
		// Each row is visited by position, so the array stays in track order.
		for (int i = 0; i < delC3.getCount(); i++) {
			delC3.moveToPosition(i);
			delAlbumIdList[i] = delC3.getInt(0);
		}
		delC3.close();
		// An album with no tracks gives an empty array, which is passed on unchanged.
		FileUtils.deleteTracks(parent.owner.adapter.activity.getApplicationContext(), delAlbumIdList);
		// Closes the confirm dialog after the delete call returns.
		dialog.cancel();
	}
}
