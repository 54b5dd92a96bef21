/*
 * Handles a dialog button click by doing nothing, and only holds the FileActionClickListener it
 * was built with.
 */
package app.obdevan.and.wpmusicwt;

import android.content.DialogInterface;

final class FileRenameCancelClickListener implements DialogInterface.OnClickListener {
	final FileActionClickListener actionListener;
	
	FileRenameCancelClickListener(final FileActionClickListener f){
		actionListener = f;
	}
	
	@Override
	public final void onClick(final DialogInterface arg0, final int arg1) {}	
}
