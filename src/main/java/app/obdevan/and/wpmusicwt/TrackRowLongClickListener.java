package app.obdevan.and.wpmusicwt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Build;
import android.view.View;

/**
 * A long press on a song opens the song menu, handled by the adapter's menuListener for the row
 * kept in selectedPosition.
 */
final class TrackRowLongClickListener implements View.OnLongClickListener {

	final TrackListAdapter adapter;
	private final Activity activity;

	TrackRowLongClickListener(TrackListAdapter adapter, Activity activity) {
		this.adapter = adapter;
		this.activity = activity;
	}

	@SuppressLint("NewApi")
	@Override
	public final boolean onLongClick(View v) {
		// The view's tag is its row position.
		adapter.selectedPosition = (Integer) v.getTag();
		final AlertDialog.Builder menu;
		if (Build.VERSION.SDK_INT < 11)
			menu = new AlertDialog.Builder(activity);
		else
			menu = new AlertDialog.Builder(activity, android.R.style.Theme_Holo_Light_Panel);
		menu.setCancelable(true);
		// Order must match the cases in TrackMenuClickListener, 0 play next to 7 info.
		menu.setItems(new String[] {
				activity.getString(R.string.play_next),
				activity.getString(R.string.add_to_now_playing),
				activity.getString(R.string.web_search),
				activity.getString(R.string.set_as_ringtone),
				activity.getString(R.string.add_to_playlist_),
				activity.getString(R.string.delete_),
				activity.getString(R.string.edit),
				activity.getString(R.string.info) }, adapter.menuListener);
		menu.create().show();
		return true;
	}
}
