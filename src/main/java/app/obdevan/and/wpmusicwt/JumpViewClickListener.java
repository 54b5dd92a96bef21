/*
 * Opens the letter jump view over the album list when clicked. It builds the letters from the
 * adapter's cursor and connects the jump view to a JumpSelectListener that scrolls the list.
 */
package app.obdevan.and.wpmusicwt;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.taltelio.android.wp7ui.widget.WPJumpView;

final class JumpViewClickListener implements View.OnClickListener {

	final AlbumListAdapter adapter;
	
	JumpViewClickListener(
			AlbumListAdapter adapter,
			SharedPreferences settings,
			Activity activity,
			ListView listView) {
		this.adapter = adapter;
		this.settings = settings;
		this.activity = activity;
		this.listView = listView;
	}
	
	private final SharedPreferences settings;
	private final Activity activity;
	private final ListView listView;
	
	@Override
	public final void onClick(View arg0) {
		// The dialog is created once and kept on the adapter, so later clicks reuse it.
		if (adapter.dialog == null)
			adapter.dialog = new Dialog(adapter.activity,
					android.R.style.Theme_Translucent_NoTitleBar);
		// The fullscreen setting defaults to true when it has never been saved.
		if (settings.getBoolean("fullscreen_check", true)) {
			adapter.dialog.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// Every click builds a fresh jump view, which replaces the dialog's previous content.
		final WPJumpView jp = new WPJumpView(activity);
		adapter.dialog.setContentView(jp);
		jp.setDialog(adapter.dialog);
		// Letters come from whatever cursor the adapter holds now, so they follow any re-query
		// that has replaced it.
		jp.addLetterViews(adapter.cursor);
		jp.setListener(new JumpSelectListener(this, listView));
		adapter.dialog.setCancelable(true);
		adapter.dialog.show();        	
	}
}
