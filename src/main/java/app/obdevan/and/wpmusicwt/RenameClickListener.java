/*
 * Save handler of the rename dialog. It renames the file at the given position to the typed name
 * in the same folder, then relists the current directory.
 */
package app.obdevan.and.wpmusicwt;

import android.content.DialogInterface;
import android.widget.EditText;

import java.io.File;

final class RenameClickListener implements DialogInterface.OnClickListener {
	private final EditText input;
	private final int position;
	final FileActionClickListener actionListener;
	
	RenameClickListener(final FileActionClickListener f, final EditText tt, final int section){
		actionListener = f;
		input = tt;
		position = section;
	}
	
	@Override
	public final void onClick(final DialogInterface arg0, final int arg1) {
		final String ip = input.getText().toString();
		// An empty name does nothing, and the list is not refreshed.
		if(ip.length()>0){
			final File old = new File(actionListener.longClick.browser.entries.get(position).get("path"));
			final File new_ = new File(old.getParent(), ip);
			// The result of renameTo is not checked, so the relisting is what shows the outcome.
			old.renameTo(new_);
			actionListener.longClick.browser.listDirectory(actionListener.longClick.browser.pathStack[actionListener.longClick.browser.pathStack.length-1],
					actionListener.longClick.browser.scrollStack[actionListener.longClick.browser.scrollStack.length-1]);
		}
	}
}
