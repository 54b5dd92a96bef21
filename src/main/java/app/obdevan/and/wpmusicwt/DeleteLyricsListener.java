/*
 * Delete button handler for the lyrics long-press dialog. It removes the chosen file, then rescans
 * the lyrics folder through a new LyricsScanner, which rebuilds both entry lists and refreshes the
 * adapter, and finally closes the dialog.
 */
package app.obdevan.and.wpmusicwt;

import android.content.DialogInterface;

import java.io.File;

final class DeleteLyricsListener implements DialogInterface.OnClickListener {
	final LyricsLongClickListener parent;
	private final com.taltelio.android.wp7ui.app.WPMessageBox dialog;
	private final File file;
	
	DeleteLyricsListener(LyricsLongClickListener parent,File file,com.taltelio.android.wp7ui.app.WPMessageBox dialog){
		this.parent = parent;
		this.file = file;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		file.delete();
		new LyricsScanner(parent.lyrics);
		dialog.dismiss();
	}
}
