/*
 * Opens the letter jump grid over the artists list. Each click builds a new WPJumpView from the
 * adapter's cursor, wires it to the list through a JumpViewListener and shows it in the dialog
 * kept on the adapter.
 */
package app.obdevan.and.wpmusicwt;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.taltelio.android.wp7ui.widget.WPJumpView;

final class ArtistJumpViewClickListener implements View.OnClickListener {
	private final ListView listView;
	private final Activity activity;
	private final SharedPreferences preferences;
	final ArtistsAdapter parent;
		
		ArtistJumpViewClickListener(ArtistsAdapter parent, SharedPreferences preferences, Activity activity, ListView listView) {
			this.parent = parent;
			this.preferences = preferences;
			this.activity = activity;
			this.listView = listView;
		}

		@Override
		public final void onClick(View v) {
			// The dialog is created on the first click and kept on the adapter, which reuses it
			// for later jumps, dismisses it and drops it on release.
			if (parent.dialog == null) {
				parent.dialog = new Dialog(parent.activity, android.R.style.Theme_Translucent_NoTitleBar);
			}
			
			// The fullscreen flag is added when this preference is on, which it is by default.
			if(preferences.getBoolean("fullscreen_check", true))
				parent.dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			WPJumpView jump = new WPJumpView(activity.getApplicationContext());
			parent.dialog.setContentView(jump);
			jump.setDialog(parent.dialog);
			jump.addLetterViews(parent.cursor);
			jump.setListener(new JumpViewListener(this, listView));
			parent.dialog.setCancelable(true);
			parent.dialog.show();

		}
	}
