/*
 * Shows an eight-item track menu when a track row is long-pressed. The chosen index goes to a
 * TrackMenuListener, which also gets the pressed row view and uses that view's id as the track's
 * media id.
 */
package app.obdevan.and.wpmusicwt;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

final class TrackLongClickListener implements
		AdapterView.OnItemLongClickListener {


		final ArtistSelected owner;
		
		TrackLongClickListener(ArtistSelected owner) {
			this.owner = owner;
		}

		@SuppressLint("NewApi")
		@Override
		public final boolean onItemLongClick(final AdapterView<?> parent,
				final View v, final int position, long id) {

			final Builder menu;
			// The themed Builder constructor exists only from API 11, so older devices get the
			// default dialog style.
			if (Build.VERSION.SDK_INT<11)
				menu = new AlertDialog.Builder(owner);
			else
				menu = new AlertDialog.Builder(owner,android.R.style.Theme_Holo_Light_Panel);
			
			menu.setCancelable(true);


			
			// TrackMenuListener's switch relies on this order, from index 0 for play next through
			// 7 for info. Adding or moving an entry needs the matching case moved as well.
			final String[] items = new String[] {
					owner.getString(R.string.play_next),
					owner.getString(R.string.add_to_now_playing),
					owner.getString(R.string.web_search),
					owner.getString(R.string.set_as_ringtone),
					owner.getString(R.string.add_to_playlist_),
					owner.getString(R.string.delete_),
					owner.getString(R.string.edit),
					owner.getString(R.string.info)
									};

			menu.setItems(items, new TrackMenuListener(this, v));
			final AlertDialog alert2 = menu.create();
			alert2.show();

			// Marks the long press as consumed.
			return true;

		}

	}
