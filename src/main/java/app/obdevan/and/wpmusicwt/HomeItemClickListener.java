/*
 * Opens a tapped home tile's album. When the play_home_albums preference (default false) is set,
 * it asks the playback service to play the album key stored on the tile's title tag and opens the
 * player if that call returns true. Otherwise it looks up the album's name and artist and opens
 * the album's track list.
 */
package app.obdevan.and.wpmusicwt;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

final class HomeItemClickListener implements
		AdapterView.OnItemClickListener {
	
	final MainHome home;

	HomeItemClickListener(final MainHome home) {
		this.home = home;
	}
	
	@Override
	public final void onItemClick(AdapterView arg, View convertView, int pos, long id) {
		if(home.prefs.getBoolean("play_home_albums", false)) {
			try {
				boolean playNow = false;
				playNow = home.playbackService.playAlbum(convertView.findViewById(R.id.TextView_tile).getTag().toString());
				if(playNow) home.startActivity(new Intent(home.getApplicationContext(), PlayerActivity.class));
				
			} catch(Exception e) {}
		} else {
			final Intent openTracks = new Intent(home.getApplicationContext(), AlbumSelected.class);
			final Bundle keys = new Bundle();
			final String[] cols = new String[]{MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM_KEY};
			ContentResolver cr = home.getContentResolver();
			// The tag holds an album key, so any matching track row supplies album, artist and
			// key. With no match nothing opens, and the cursor is still closed.
			Cursor c = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cols, MediaStore.Audio.Media.ALBUM_KEY+" =?", new String[]{convertView.findViewById(R.id.TextView_tile).
					getTag().toString()}, null);
			if(c.moveToFirst()) {
				keys.putString("albumkey", c.getString(2));
				keys.putString("album", c.getString(0));
				keys.putString("artist", c.getString(1));
				c.close();
				openTracks.putExtras(keys);
				home.startActivity(openTracks);
			} else c.close();
		}
	}


}
