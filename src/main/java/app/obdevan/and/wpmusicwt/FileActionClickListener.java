/*
 * Handles the action picked from a file's long-press menu by its index, in the menu's order. Index
 * 0 opens a rename dialog with a text field, index 1 asks to confirm deletion, and index 2 shows
 * the file's properties. Each dialog listener receives this object and reaches the browser, its
 * entries and its relisting through longClick.
 */
package app.obdevan.and.wpmusicwt;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Html;
import android.util.TypedValue;
import android.widget.EditText;

import java.io.File;

final class FileActionClickListener implements DialogInterface.OnClickListener {
	final FileItemLongClickListener longClick;
	private final int position;

	FileActionClickListener(final FileItemLongClickListener f, final int pos){
		longClick = f;
		position = pos;
	}
	
	@Override
	public final void onClick(final DialogInterface arg0, final int arg1) {
		switch (arg1) {
		case 0:
			final AlertDialog.Builder builder;
			// The themed Builder constructor exists only from API level 11, so older devices use
			// the plain one.
			if(android.os.Build.VERSION.SDK_INT < 11)
				builder = new AlertDialog.Builder(longClick.browser);
			else
			  builder = new AlertDialog.Builder(longClick.browser, android.R.style.Theme_Holo_Light_Panel);
			builder.setCancelable(true);
			builder.setTitle(longClick.browser.getString(R.string.rename_file));
			final EditText ip = new EditText(longClick.browser.getApplicationContext());					
			builder.setView(ip);
			ip.setBackgroundColor(Color.WHITE);
			ip.setTextColor(Color.BLACK);
			ip.setSingleLine(true);
			ip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			// The current name fills the field for editing and also serves as its hint when the
			// text is cleared.
			ip.setText(longClick.browser.entries.get(position).get("fname"));
			ip.setHintTextColor(Color.GRAY);
			ip.setHint(longClick.browser.entries.get(position).get("fname"));
			builder.setView(ip);
			// The save listener receives the field and the position so that it can read the new
			// name when pressed.
			builder.setPositiveButton(R.string.save, new RenameClickListener(this, ip, position));
			builder.setNegativeButton(R.string.cancel, new FileRenameCancelClickListener(this));
			builder.show();						
			break;
		case 1:
	    	final com.taltelio.android.wp7ui.app.WPMessageBox dialog = 
	     			new com.taltelio.android.wp7ui.app.WPMessageBox(longClick.browser);
	    	dialog.setCancelable(true);
	    	dialog.setCanceledOnTouchOutside(true);	     		
	    	// The title is the delete label, the file name and a question mark.
	    	dialog.setTitle(new StringBuilder(longClick.browser.getString(R.string._delete)).append(" ").append((String)longClick.browser.entries.get(position).get("fname")).append("?").toString());
	    	dialog.setMessage(longClick.browser.getString(R.string.permanently_delete_file));
	    	// The dialog is handed to the delete listener so that it can dismiss it after
	    	// deleting.
	    	dialog.setPrimaryButton(R.string._delete, new DeleteClickListener(this, position, dialog));	
	    	dialog.setSecondaryButton(R.string.cancel, new FileDeleteCancelListener(this, dialog));
	    	dialog.show();
			break;
		case 2:
			final com.taltelio.android.wp7ui.app.WPMessageBox endialog = 
	     			new com.taltelio.android.wp7ui.app.WPMessageBox(longClick.browser);
			endialog.setCancelable(true);
			endialog.setCanceledOnTouchOutside(true);	     		
			endialog.setTitle(longClick.browser.getString(R.string.file_properties).toUpperCase());
			File file = new File(longClick.browser.entries.get(position).get("path"));
			// describeFile returns HTML, which is rendered here as styled text.
			endialog.setMessage(Html.fromHtml(longClick.browser.describeFile(file)));
			endialog.setPrimaryButton(R.string.close, new FilePropertiesCloseListener(this, endialog));
			endialog.show();				
			break;
		}

	}
	
	
}
