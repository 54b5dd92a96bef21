package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.view.View;

final class NowPlayingClickListener implements View.OnClickListener {

	final AlbumListAdapter adapter;
	
	NowPlayingClickListener(
			AlbumListAdapter albumListAdapter,
			PlaybackService service) {
		adapter = albumListAdapter;
		this.service = service;
	}
	private final PlaybackService service;
	
	@Override
	public final void onClick(View v) {
	    try {
            // The view's tag holds the album id as text. A missing or non-numeric tag throws and
            // is caught, so nothing happens.
            final int albumId = Integer.valueOf(String.valueOf(v.getTag()));
            // The player screen opens only when playAlbum reports success.
            if(service.playAlbum(albumId)) {
              adapter.activity.startActivity(new Intent(adapter.activity, PlayerActivity.class));
            }
        } catch (Exception e) { e.printStackTrace(); }

	}
}
