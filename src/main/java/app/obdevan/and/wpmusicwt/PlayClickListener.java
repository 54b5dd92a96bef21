/*
 * Plays the album whose id is the clicked cover's tag. PlayerActivity opens only when playAlbum
 * returns true. Any exception, such as a tag that does not parse as an integer, is printed, so a
 * failed tap does nothing.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.view.View;

final class PlayClickListener implements View.OnClickListener {
	final AlbumsAdapter adapter;

	private final PlaybackService service;

	PlayClickListener(AlbumsAdapter albumsadapter, PlaybackService service) {
		adapter = albumsadapter;
		this.service = service;
	}

	public final void onClick(View v) {
		try {
			if (service.playAlbum(Integer.valueOf(String.valueOf(v.getTag())).intValue())) {
				adapter.activity.startActivity(new Intent(adapter.activity, PlayerActivity.class));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
