/*
 * Confirm handler of the delete dialog. It deletes the file at the long-pressed position, closes
 * the dialog and relists the current directory.
 */
package app.obdevan.and.wpmusicwt;

import android.content.DialogInterface;

import java.io.File;

final class DeleteClickListener implements DialogInterface.OnClickListener {
	final FileActionClickListener actionListener;
	private final int position;
	private final com.taltelio.android.wp7ui.app.WPMessageBox dialog;
	DeleteClickListener(final FileActionClickListener f, final int pos, final com.taltelio.android.wp7ui.app.WPMessageBox _dialog){
		actionListener = f;
		position = pos;
		dialog = _dialog;
	}
	
	@Override
	public final void onClick(final DialogInterface arg0, final int arg1) {
		final File ff = new File(actionListener.longClick.browser.entries.get(position).get("path"));
		// The boolean result of delete is not checked, so the relisting below is what shows the
		// outcome.
		ff.delete();
		dialog.dismiss();
		// The last entries of pathStack and scrollStack are the directory on screen and its saved
		// scroll, so the list reopens where it was.
		actionListener.longClick.browser.listDirectory(actionListener.longClick.browser.pathStack[actionListener.longClick.browser.pathStack.length-1],
				actionListener.longClick.browser.scrollStack[actionListener.longClick.browser.scrollStack.length-1]);
		
	}

}
