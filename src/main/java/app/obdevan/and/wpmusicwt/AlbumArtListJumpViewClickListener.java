/*
 * Opens a translucent, cancelable dialog holding a WPJumpView filled with letters from the album
 * art editor's album cursor, and passes letter taps to a SelectableListListener.
 */
package app.obdevan.and.wpmusicwt;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;

import com.taltelio.android.wp7ui.widget.WPJumpView;

final class AlbumArtListJumpViewClickListener implements OnClickListener {
	final AlbumArtEditorList activity;

	AlbumArtListJumpViewClickListener(final AlbumArtEditorList activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {

		// The dialog is created once and kept on the activity, so later taps reuse it and only
		// replace its content view.
		if (activity.dialog == null) {
			activity.dialog = new Dialog(
					activity,
					android.R.style.Theme_Translucent_NoTitleBar);

		}

		// An unset fullscreen preference counts as true.
		if (activity.preferences.getBoolean("fullscreen_check",
				true)) {
			activity.dialog.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		WPJumpView jview = new WPJumpView(activity);
		activity.dialog.setContentView(jview);
		jview.setDialog(activity.dialog);
		jview.addLetterViews(
				activity.albumCursor);
		jview.setListener(new SelectableListListener(this));
		activity.dialog.setCancelable(true);

		activity.dialog.show();

	}

}
