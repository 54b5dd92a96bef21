/*
 * Confirms deletion of one file-browser entry, found at position pos in browser.entries. On the
 * primary button it deletes the entry's path recursively, dismisses the box and relists the
 * current directory. The list must not change between building the dialog and the click, or pos
 * points at a different entry.
 */
package app.obdevan.and.wpmusicwt;

import android.content.DialogInterface;

import java.io.File;
import java.util.HashMap;

final class DeleteFileListener implements
		DialogInterface.OnClickListener {
	private final com.taltelio.android.wp7ui.app.WPMessageBox dialog;
	private final int pos;

	final FileActionDialogListener actionListener;

	DeleteFileListener(FileActionDialogListener fileActionDialogListener, int i, com.taltelio.android.wp7ui.app.WPMessageBox dlg) {
		actionListener = fileActionDialogListener;
		pos = i;
		dialog = dlg;
	}

	public final void onClick(DialogInterface dialog2, int which) {
		// The entry map's "path" value names the file or folder to remove.
		File f = new File((String) ((HashMap) actionListener.itemListener.browser.entries.get(pos)).get("path"));
		actionListener.itemListener.browser.deleteRecursive(f);
		dialog.dismiss();
		FileBrowser fileBrowser = actionListener.itemListener.browser;
		// reload the current directory at its stored scroll position
		fileBrowser.listDirectory(fileBrowser.pathStack[fileBrowser.pathStack.length - 1],
				fileBrowser.scrollStack[fileBrowser.pathStack.length - 1]);
	}
}
