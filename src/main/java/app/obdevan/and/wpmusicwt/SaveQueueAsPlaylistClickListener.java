/*
 * Replaces the open playlist dialog with one that asks for a new playlist name and hands it to
 * SavePlaylistClickListener on save.
 */
package app.obdevan.and.wpmusicwt;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.EditText;

final class SaveQueueAsPlaylistClickListener implements View.OnClickListener {
	final PlaylistDialogListener owner;
	SaveQueueAsPlaylistClickListener(final PlaylistDialogListener owner) {this.owner = owner;}
	
	public final void onClick(final View v) {
		// The first dialog is closed before the naming dialog opens, so only one is on screen.
		this.owner.activity.dialog.cancel();
		final AlertDialog.Builder builder;
		if (Build.VERSION.SDK_INT < 11) {
			builder = new AlertDialog.Builder(this.owner.activity);
		} else {
			builder = new AlertDialog.Builder(this.owner.activity, android.R.style.Theme_Holo_Light_Panel);
		}
		
		builder.setTitle(this.owner.activity.getString(R.string.create_playlist));
		builder.setCancelable(true);
		
		final EditText text = new EditText(this.owner.activity.getApplicationContext());
		text.setBackgroundColor(Color.WHITE);
		// Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the text is 14 dp.
		text.setTextSize(1, 14);
		text.setBackgroundColor(Color.WHITE);
		text.setSingleLine(true);
		text.setTextColor(Color.BLACK);
		text.setHint(this.owner.activity.getString(R.string.new_playlist));
		
		builder.setView(text);
		// The listener gets the field itself, so it reads the name as typed at the moment save is
		// pressed.
		builder.setPositiveButton(this.owner.activity.getString(R.string.save), new SavePlaylistClickListener(this, text));
		
		builder.show();
	}
}
