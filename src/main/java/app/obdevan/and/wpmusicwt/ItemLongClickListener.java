/*
 * Shows a two-item menu (add to now playing, add to playlist) when an artist row is long-pressed.
 * It records the pressed row on the adapter so the adapter's menuClickListener can act on it.
 */
package app.obdevan.and.wpmusicwt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.os.Build;
import android.view.View;

final class ItemLongClickListener implements View.OnLongClickListener {
	
	private final Activity activity;
	final ArtistsAdapter parent;

		ItemLongClickListener(ArtistsAdapter parent, Activity activity) {
			this.parent = parent;
			this.activity = activity;
		}

		/** {@inheritDoc} */
		@SuppressLint("NewApi")
		@Override
		public final boolean onLongClick(View v) {
			// With no data loaded, the press is not consumed and no menu appears.
			if (!parent.hasData) {
				return false;
			}
			// The row view's id stands for its position here, and selectedPosition is read later
			// when a menu item is chosen.
			parent.selectedPosition = v.getId();
			final Builder menu;
			// The themed Builder constructor exists only from API 11, so older devices get the
			// default dialog style.
			if (Build.VERSION.SDK_INT<11)
				menu = new AlertDialog.Builder(activity);
			else
				menu = new AlertDialog.Builder(activity,android.R.style.Theme_Holo_Light_Panel);
			menu.setCancelable(true);


			
			final String[] items = new String[] {
					activity.getString(R.string.add_to_now_playing),
					activity.getString(R.string.add_to_playlist_)
					
									};

			menu.setItems(items, parent.menuClickListener);
			final AlertDialog alert2 = menu.create();
			alert2.show();

			return true;
		}
	}
