/*
 * Shows a two-item menu when a home list item is long-pressed: add to now playing, then web
 * search. The pressed view's id is treated as the album id and handed to HomeMenuClickListener,
 * which acts on the chosen index.
 */
package app.obdevan.and.wpmusicwt;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

final class HomeItemLongClickListener implements AdapterView.OnItemLongClickListener {

	// Members
	final MainHome home;

	// Constructor
	HomeItemLongClickListener(MainHome home) {
		this.home = home;
	}

	@SuppressLint("NewApi")
	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View theViw,
			int position, long id) {
		if (theViw == null) {
			return false;
		}
		int albumId = theViw.getId();
		final AlertDialog.Builder builder;
		// The themed builder constructor only exists from Honeycomb on, so older devices get the
		// default dialog.
		if (Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB) {
			builder = new AlertDialog.Builder(home);
		} else {
			builder = new AlertDialog.Builder(home, android.R.style.Theme_Holo_Light_Panel);
		}
		builder.setCancelable(true);
		builder.setItems(new String[] { 
				home.getString(R.string.add_to_now_playing),
				home.getString(R.string.web_search),
                }, new HomeMenuClickListener(this, albumId));
				builder.create().show();
				// Returning true consumes the long press.
				return true;
	}
}
