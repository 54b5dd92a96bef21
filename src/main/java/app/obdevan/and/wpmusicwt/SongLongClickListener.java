/*
 * Opens the album menu for a long-pressed album title. The title's tag, an album_key, becomes the
 * single selection argument. The three labels go to SongMenuListener, whose case numbers follow
 * this array's order.
 */
package app.obdevan.and.wpmusicwt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Build;
import android.view.View;

final class SongLongClickListener implements View.OnLongClickListener {
	private final Activity activity;

	final AlbumsAdapter adapter;

	private final PlaybackService service;

	SongLongClickListener(AlbumsAdapter albumsadapter, PlaybackService service, Activity activity) {
		adapter = albumsadapter;
		this.service = service;
		this.activity = activity;
	}

	@SuppressLint({ "NewApi" })
	public final boolean onLongClick(View v) {
		AlertDialog.Builder alert;
		String[] key = new String[]{String.valueOf(v.getTag())};
		String[] option = new String[]{adapter.activity.getString(R.string.add_to_now_playing), adapter.activity.getString(R.string.add_to_playlist_),
				adapter.activity.getString(R.string.web_search) };
		// Themed Builder needs API 11; older devices use the default look.
		if (Build.VERSION.SDK_INT < 11) {
			alert = new AlertDialog.Builder(adapter.activity);
		} else {
			alert = new AlertDialog.Builder(adapter.activity, android.R.style.Theme_Holo_Light_Panel);
		}
		alert.setCancelable(true);
		alert.setItems(option, new SongMenuListener(this, key, service, activity));
		alert.create().show();
		// Returning true consumes the press so no click follows it.
		return true;
	}
}
