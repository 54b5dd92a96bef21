/*
 * Click handler that shows a track list in a dialog once the playback service is bound. The dialog
 * object is created once and kept on the activity. Its content is inflated again on every click,
 * with a new ScrollHelper as the list adapter. It scrolls near the current queue position, wires
 * the save button and installs a cancel listener that releases the adapter.
 */
package app.obdevan.and.wpmusicwt;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

final class PlaylistDialogListener implements View.OnClickListener {
	final PlayerActivity activity;
	PlaylistDialogListener(final PlayerActivity activity) {this.activity = activity;}
	
	public final void onClick(final View v) {
		// Without a bound service the click does nothing.
		if (this.activity.playbackService != null) {
	    	// The fullscreen flag is applied only when the dialog is first made, so a later change
	    	// to the preference does not reach it.
	    	if (this.activity.dialog == null) {
	    		this.activity.dialog = new Dialog(this.activity, android.R.style.Theme_Translucent_NoTitleBar);
	    	    if (this.activity.preferences.getBoolean("fullscreen_check", true)) {
	    			this.activity.dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    		}
	    	}
	    	final LinearLayout view = (LinearLayout) this.activity.getLayoutInflater().inflate(R.layout.trackbrowser, null);
	    	view.setBackgroundColor(Color.argb(230, 255, 255, 255));
	    	final ListView listView = (ListView) view.findViewById(R.id.listme);
	    	final ImageButton savePlaylistButton = (ImageButton) view.findViewById(R.id.saveplaylist);
	    	listView.setDividerHeight(0);
	    	// Any previous helper is released before it is replaced.
	    	if (this.activity.scrollHelper != null) this.activity.scrollHelper.release();
			this.activity.scrollHelper = new ScrollHelper(this.activity);
			listView.setAdapter(this.activity.scrollHelper);
			listView.setSelector(R.drawable.nothumb);
			if (Build.VERSION.SDK_INT >= 14) {
				listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
				listView.setFriction(0.0025f);
			}
			// The selection starts three rows before the current queue position, so position 10
			// selects row 7 and leaves the current track a few rows further down.
			listView.setSelection(this.activity.playbackService.getQueuePosition() - 3);
			savePlaylistButton.setOnClickListener(new SaveQueueAsPlaylistClickListener(this));
			
	    	this.activity.dialog.setContentView(view);
	    	this.activity.dialog.setCancelable(true);
	    	// A new cancel listener is set each time, so it holds this click's list view.
	    	this.activity.dialog.setOnCancelListener(new PlaylistDialogCancelListener(this, listView));
	    	this.activity.dialog.show();
	     }
	}
}
