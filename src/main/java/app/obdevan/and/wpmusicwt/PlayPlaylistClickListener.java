/*
 * Click handler for a playlist row's icon, whose tag holds the playlist _ID. The _ID is passed to
 * the service with start index 0; success opens the player, and a false result shows the
 * empty-playlist toast.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.taltelio.android.wp7ui.widget.WPToast;

final class PlayPlaylistClickListener implements OnClickListener{
	final LibraryPlaylistsAdapter adapter;
	private final PlaybackService service;
	PlayPlaylistClickListener(final LibraryPlaylistsAdapter adapter, final PlaybackService service){
		this.adapter = adapter;
		this.service = service;
	}

	public final void onClick(View view) {
		try {

			// A tag that is not a number throws NumberFormatException, which the empty catch
			// swallows.
			if (service.playPlaylist(Integer
					.valueOf(String.valueOf(view.getTag())), 0)) {
				Intent player = new Intent(adapter.context,
						PlayerActivity.class);
				player.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				adapter.context.startActivity(player);

			} else {
				WPToast.makeText(
						adapter.context,
						adapter.context.getString(R.string.empty_playlist),
						Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
		}

	}		
}
