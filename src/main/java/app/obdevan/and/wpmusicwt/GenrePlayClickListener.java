/*
 * Starts playback of a genre when its row's play button is tapped, using the _id string in the
 * button's tag. The player screen opens only when playGenre returns true.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.view.View;

final class GenrePlayClickListener implements View.OnClickListener {

	private final PlaybackService service;
	final GenresAdapter outer;
	
	GenrePlayClickListener(final GenresAdapter parent, final PlaybackService s){
		outer = parent;
		service = s;
	}
	
	@Override
	public final void onClick(final View v) {
		try {
			if (service.playGenre(Integer.valueOf((String) v.getTag())))
				outer.context.startActivity(new Intent(outer.context, PlayerActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} catch (final Exception e) {
			// Any failure, including an unparsable tag, is only printed and the tap does nothing.
			e.printStackTrace();
		}

	}

}
