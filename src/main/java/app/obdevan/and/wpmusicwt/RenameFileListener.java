/*
 * Renames a file-browser entry to the typed text, keeping it in its current parent directory, then
 * relists that directory at its saved scroll position. An empty name skips both steps.
 */
package app.obdevan.and.wpmusicwt;

import android.content.DialogInterface;
import android.widget.EditText;

import java.io.File;
import java.util.HashMap;

final class RenameFileListener implements DialogInterface.OnClickListener {
	private final EditText input;

	final FileActionDialogListener actionListener;

	private final int pos;

	RenameFileListener(FileActionDialogListener fileActionDialogListener, EditText editText, int i) {
		actionListener = fileActionDialogListener;
		input = editText;
		pos = i;
	}

	public final void onClick(DialogInterface dialog, int which) {
		String filename = input.getText().toString();
		if (filename.length() > 0) {
			File f = new File((String) ((HashMap) actionListener.itemListener.browser.entries.get(pos)).get("path"));
			// The typed text is taken as a bare name inside the old parent directory.
			File dest = new File(f.getParent(), filename);
			// The listing reloads whatever renameTo returns, so the rows show what is on disk.
			f.renameTo(dest);
			FileBrowser fileBrowser = actionListener.itemListener.browser;
			// reload the current directory at its stored scroll position
			fileBrowser.listDirectory(fileBrowser.pathStack[fileBrowser.pathStack.length - 1],
					fileBrowser.scrollStack[fileBrowser.pathStack.length - 1]);
		}
	}
}
