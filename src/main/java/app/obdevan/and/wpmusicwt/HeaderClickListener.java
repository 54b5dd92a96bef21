package app.obdevan.and.wpmusicwt;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.taltelio.android.wp7ui.widget.WPJumpView;
import com.taltelio.android.wp7ui.widget.JumpListener;

/**
 * A tap on a song list's letter header opens the jump grid over the list; the letter picked there
 * scrolls the list to its first song.
 */
final class HeaderClickListener implements View.OnClickListener, JumpListener {

	final TrackListAdapter adapter;
	private final SharedPreferences preferences;
	private final Activity activity;
	private final ListView listView;

	HeaderClickListener(TrackListAdapter adapter, SharedPreferences preferences, Activity activity,
			ListView listView) {
		this.adapter = adapter;
		this.preferences = preferences;
		this.activity = activity;
		this.listView = listView;
	}

	@Override
	public final void onClick(View v) {
		// The dialog is made once and reused; each click gives it a fresh jump view on the cursor.
		if (adapter.dialog == null)
			adapter.dialog = new Dialog(adapter.activity, android.R.style.Theme_Translucent_NoTitleBar);
		if (preferences.getBoolean("fullscreen_check", true))
			adapter.dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		final WPJumpView jump = new WPJumpView(activity);
		adapter.dialog.setContentView(jump);
		jump.setDialog(adapter.dialog);
		jump.addLetterViews(adapter.cursor);
		jump.setListener(this);
		adapter.dialog.setCancelable(true);
		adapter.dialog.show();
	}

	/** Scrolls the song list to the row picked in the jump grid. */
	@Override
	public final void onJump(int index) {
		listView.setSelection(index);
	}
}
