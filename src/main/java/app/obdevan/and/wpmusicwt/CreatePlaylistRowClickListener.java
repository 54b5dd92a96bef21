/*
 * Opens a dialog with a single-line text field for naming a new playlist. Cancel only closes the
 * dialog, and Save hands the field to CreatePlaylistSaveListener together with this listener.
 */
package app.obdevan.and.wpmusicwt;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

final class CreatePlaylistRowClickListener implements OnClickListener {

	final LibraryPlaylistsAdapter adapter;
	private final Activity activity;

	CreatePlaylistRowClickListener(final LibraryPlaylistsAdapter adapter, final Activity activity){
		this.adapter = adapter;
		this.activity = activity;
	}

	public final void onClick(View view) {
		// The Builder constructor that takes a theme exists only from API level 11, so older
		// devices get the plain one.
		AlertDialog.Builder builder = android.os.Build.VERSION.SDK_INT < 11 ?
				new AlertDialog.Builder(activity) : new AlertDialog.Builder(activity,
						android.R.style.Theme_Holo_Light_Panel);
		builder.setTitle(adapter.context
				.getString(R.string.create_playlist));
		builder.setCancelable(true);
		EditText text = new EditText(adapter.context);
		text.setBackgroundColor(Color.WHITE);
		builder.setView(text);
		text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		text.setSingleLine(true);
		text.setTextColor(Color.BLACK);
		text.setTypeface(FontManager.regularFont);
		text.setHint(adapter.context.getString(R.string.new_playlist));

		builder.setNegativeButton(R.string.cancel, null);

		// The save listener receives this listener, which gives it the adapter, and the EditText
		// holding the typed name.
		builder.setPositiveButton(adapter.context
				.getString(R.string.save),
				new CreatePlaylistSaveListener(this, text));
		builder.show();

	}

}
