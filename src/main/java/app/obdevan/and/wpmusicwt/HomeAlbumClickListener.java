/*
 * Opens an album tapped on the home grid. The album key is read from the tag of the tile's text
 * view. With the play_home_albums preference on, the playback service plays that album, and the
 * player opens only if playAlbum returns true. Otherwise the key is looked up in the media store,
 * and AlbumSelected opens with the album key, album and artist.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

final class HomeAlbumClickListener implements AdapterView.OnItemClickListener {

	// Members
	final MainHome home;

	// Constructor
	HomeAlbumClickListener(MainHome home) {
		this.home = home;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View clickedView,
			int position, long id) {
		// The preference defaults to false, so the detail screen is the normal path.
		if (home.prefs.getBoolean("play_home_albums", false)) {
			// Any exception, such as a missing tile view or a null tag, is caught and ignored, and
			// the tap then does nothing.
			try {
				String k = clickedView.findViewById(
						R.id.TextView_tile).getTag()
						.toString();
				if (home.playbackService.playAlbum(k)) {
					Intent intent = new Intent(
							home.getApplicationContext(),
							PlayerActivity.class);
					home.startActivity(intent);
				}
			} catch (Exception e) {

			}
		} else {
			Intent intent = new Intent(home.getApplicationContext(),
					AlbumSelected.class);
			Bundle b = new Bundle();
			String[] projection = new String[] {
					MediaStore.Audio.Media.ALBUM,
					MediaStore.Audio.Media.ARTIST,
					MediaStore.Audio.Media.ALBUM_KEY };
			final String albumKeyClause = android.provider.MediaStore.Audio.Media.ALBUM_KEY + " =?";
			// The key is bound to the ? placeholder. Columns 0, 1 and 2 of the first matching
			// track follow the projection order: album, artist and album key.
			Cursor cursor = home.getContentResolver().query(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					projection,
					albumKeyClause,
        			new String[] {
        			clickedView.findViewById(
        					R.id.TextView_tile)
        					.getTag().toString()
        	},
					null);
			if (cursor.moveToFirst()) {
				b.putString("albumkey", cursor.getString(2));
				b.putString("album", cursor.getString(0));
				b.putString("artist", cursor.getString(1));
				cursor.close();
				intent.putExtras(b);
				home.startActivity(intent);
			} else cursor.close();
		}
	}
}
