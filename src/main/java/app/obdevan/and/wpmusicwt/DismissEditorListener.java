/*
 * Cancel button handler for the lyrics editor dialog; it only dismisses that dialog, so whatever
 * was typed into the editor is dropped without touching the file.
 */
package app.obdevan.and.wpmusicwt;

import android.content.DialogInterface;

final class DismissEditorListener implements DialogInterface.OnClickListener {
	final LyricsItemClickListener parent;
	private final com.taltelio.android.wp7ui.app.WPMessageBox dialog;
	
	DismissEditorListener(LyricsItemClickListener parent,com.taltelio.android.wp7ui.app.WPMessageBox dialog){
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		dialog.dismiss();
	}
}
