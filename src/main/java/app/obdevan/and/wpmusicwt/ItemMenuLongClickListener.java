package app.obdevan.and.wpmusicwt;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Build;
import android.view.View;

/**
 * Shows the per-album action menu. The view's tag, the ALBUM_KEY set by the adapter, becomes the
 * single selection arg for ArtistAlbumActionListener.
 */
final class ItemMenuLongClickListener implements View.OnLongClickListener {
	final ArtistAlbumsAdapter adapter;

	ItemMenuLongClickListener(ArtistAlbumsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	@SuppressLint("NewApi")
	public final boolean onLongClick(View arg0) {

		final String[] args = new String[] { (String) arg0.getTag() };

		AlertDialog.Builder builder;

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			builder = new AlertDialog.Builder(adapter.activity);
		else
			builder = new AlertDialog.Builder(adapter.activity, android.R.style.Theme_Holo_Light_Panel);

		builder.setCancelable(true);
		// The item order sets the index that ArtistAlbumActionListener receives, so reordering the
		// items changes which action runs.
		builder.setItems(new String[] {
				adapter.activity.getString(R.string.add_to_now_playing),
				adapter.activity.getString(R.string.add_to_playlist_),
				adapter.activity.getString(R.string.web_search),
				adapter.activity.getString(R.string.delete_),
				adapter.activity.getString(R.string.edit) },
				new ArtistAlbumActionListener(this, args));
		final AlertDialog dialog = builder.create();
		dialog.show();

		return true;
	}
}
