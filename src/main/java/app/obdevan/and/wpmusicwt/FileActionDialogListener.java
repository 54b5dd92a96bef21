/*
 * Handles the rename and delete menu for the file-browser entry at pos. Choice 0 builds a rename
 * prompt filled with the entry's current name and hands its EditText to RenameFileListener. Choice
 * 1 shows a confirmation box whose primary button runs DeleteFileListener. Both child listeners
 * reach the browser through itemListener and relist its directory after changing the file.
 */
package app.obdevan.and.wpmusicwt;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.widget.EditText;

import java.util.HashMap;

final class FileActionDialogListener implements DialogInterface.OnClickListener {
	private final int pos;

	final FileItemLongClickListener itemListener;

	FileActionDialogListener(FileItemLongClickListener fileItemLongClickListener, int position) {
		itemListener = fileItemLongClickListener;
		pos = position;
	}

	public final void onClick(DialogInterface dialog, int which) {
		AlertDialog.Builder alert;
		com.taltelio.android.wp7ui.app.WPMessageBox confirmDialog;
		switch (which) {
		case 0:
			// The two-argument themed Builder constructor exists only from API 11; older devices
			// get the default dialog look.
			if (Build.VERSION.SDK_INT < 11) {
				alert = new AlertDialog.Builder(itemListener.browser);
			} else {
				alert = new AlertDialog.Builder(itemListener.browser, android.R.style.Theme_Holo_Light_Panel);
			}
			alert.setCancelable(true);
			alert.setTitle(itemListener.browser.getString(R.string.rename_file));
			EditText input = new EditText(itemListener.browser.getApplicationContext());
			alert.setView(input);
			input.setBackgroundColor(-1);
			input.setTextColor(-16777216);
			input.setSingleLine(true);
			input.setTextSize(1, 14.0f);
			// The old name is both the text and the hint, so clearing the field still shows it.
			input.setText((CharSequence) ((HashMap) itemListener.browser.entries.get(pos)).get("fname"));
			input.setHintTextColor(-7829368);
			input.setHint((CharSequence) ((HashMap) itemListener.browser.entries.get(pos)).get("fname"));
			alert.setView(input);
			// RenameFileListener reads the field when Save is pressed, not now.
			alert.setPositiveButton(R.string.save, new RenameFileListener(this, input, pos));
			alert.setNegativeButton(R.string.cancel, new FolderRenameCancelListener(this));
			alert.show();
			return;
		case 1:
			confirmDialog = new com.taltelio.android.wp7ui.app.WPMessageBox(itemListener.browser);
			confirmDialog.setCancelable(true);
			confirmDialog.setCanceledOnTouchOutside(true);
			// Title is the delete word, a space, the file name and "?".
			confirmDialog.setTitle(new StringBuilder(String.valueOf(itemListener.browser.getString(R.string._delete))).append(" ").append(
					(String) ((HashMap) itemListener.browser.entries.get(pos)).get("fname")).append("?").toString());
			confirmDialog.setMessage(itemListener.browser.getString(R.string.permanently_delete_file));
			// The box itself is passed so DeleteFileListener can dismiss it.
			confirmDialog.setPrimaryButton(R.string._delete, new DeleteFileListener(this, pos, confirmDialog));
			confirmDialog.setSecondaryButton(R.string.cancel, new FolderDeleteCancelListener(this, confirmDialog));
			confirmDialog.show();
			return;
		default:
			return;
		}
	}
}
