/*
 * Opens the action menu for a long-pressed playlist row. The row position is read from the title
 * view's tag and stored in the adapter first, because the adapter's menu listener acts on that
 * position when an item is chosen.
 */
package app.obdevan.and.wpmusicwt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Build;
import android.view.View;

final class PlaylistRowLongClickListener implements View.OnLongClickListener {
	final PlaylistMembersAdapter adapter;
	private final Activity activity;

	PlaylistRowLongClickListener(final PlaylistMembersAdapter outerclass,
			final Activity activity) {
		this.adapter = outerclass;
		this.activity = activity;
	}

	@SuppressLint("NewApi")
	@Override
	public final boolean onLongClick(final View v) {
		this.adapter.selectedPosition = (Integer) v.getTag();
		AlertDialog.Builder alert = null;

		// Builds before Honeycomb lack the builder constructor that takes a theme, so only newer
		// ones get the Holo light panel theme.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			alert = new AlertDialog.Builder(this.activity);
		} else {
			alert = new AlertDialog.Builder(this.activity,
					android.R.style.Theme_Holo_Light_Panel);
		}
		alert.setCancelable(true);

		// The item order fixes the menu listener's case numbers, 0 to 5.
		alert.setItems(new String[] { this.activity.getString(R.string.play_next),
				this.activity.getString(R.string.add_to_now_playing),
				this.activity.getString(R.string.web_search),
				this.activity.getString(R.string.set_as_ringtone),
				this.activity.getString(R.string.remove_from_playlist),
				this.activity.getString(R.string.info) },
				this.adapter.menuClickListener);

		alert.show();
		// Returning true consumes the press, so the row's normal click does not also fire.
		return true;
	}

}
