/*
 * Long-press handler for playlist titles. The view's id is the cursor row set in getView; it
 * becomes the adapter's selectedPosition, and that row's name becomes selectedName. It then shows
 * a cancelable list dialog whose play, rename and delete items reach optionsListener as indexes 0,
 * 1 and 2.
 */
package app.obdevan.and.wpmusicwt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnLongClickListener;

final class PlaylistLongClickListener implements OnLongClickListener {
	final LibraryPlaylistsAdapter adapter;
	private final Activity activity;

	PlaylistLongClickListener(final LibraryPlaylistsAdapter adapter,
			final Activity activity) {
		this.activity = activity;
		this.adapter = adapter;
	}

	@SuppressLint("NewApi")
	public final boolean onLongClick(View view) {

		adapter.selectedPosition = view.getId();

		if (adapter.cursor.moveToPosition(adapter.selectedPosition)){
			adapter.selectedName = adapter.cursor.getString(0);
		}else{
			// If that row does not exist in the current cursor, false leaves the long press
			// unconsumed and shows no dialog.
			return false;
		}

		// The themed two-argument builder constructor is only used on API 11 and later.
		AlertDialog.Builder builder = android.os.Build.VERSION.SDK_INT < 11 ? new AlertDialog.Builder(
				activity) : new AlertDialog.Builder(activity,
						android.R.style.Theme_Holo_Light_Panel);

		builder.setCancelable(true);

		String[] items = {
				adapter.context.getString(R.string.play),
				adapter.context
				.getString(R.string.rename_playlist),
				adapter.context.getString(R.string._delete) };
		builder.setItems(items, adapter.optionsListener);
		AlertDialog dialog = builder.create();
		dialog.show();

		return true;
	}

}
