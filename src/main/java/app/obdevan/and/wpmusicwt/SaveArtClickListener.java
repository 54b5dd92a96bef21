package app.obdevan.and.wpmusicwt;

import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;

/**
 * Writes the chosen image into the tags of every track of the album (ArtworkWriteTask), which then
 * closes the editor. Nothing happens while no image has been chosen.
 */
final class SaveArtClickListener implements View.OnClickListener {
	final AlbumArtEdiTOR editor;

	SaveArtClickListener(AlbumArtEdiTOR editor) {
		this.editor = editor;
	}

	@Override
	public final void onClick(View v) {
		if (editor.imagePath == null || editor.imagePath.length() == 0)
			return;
		final Cursor cursor = editor.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Media.DATA }, MediaStore.Audio.Media.ALBUM_ID + "=?",
				new String[] { String.valueOf(editor.albumId) }, null);
		if (cursor == null)
			return;
		final String[] paths = new String[cursor.getCount()];
		for (int i = 0; cursor.moveToNext(); i++)
			paths[i] = cursor.getString(0);
		cursor.close();
		editor.progressFrame.setVisibility(View.VISIBLE);
		new ArtworkWriteTask(editor).execute(new String[][] { paths });
	}
}
