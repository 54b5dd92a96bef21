/*
 * Save button handler for the lyrics editor dialog. It writes the edited text back to the path
 * stored at the row's position in fileEntries, but only when the text is longer than 120
 * characters. The dialog closes in every case, and write failures are only printed.
 */
package app.obdevan.and.wpmusicwt;

import android.content.DialogInterface;
import android.widget.EditText;

import java.io.File;
import java.io.FileWriter;

final class SaveLyricsListener implements DialogInterface.OnClickListener {
	final LyricsItemClickListener parent;
	private final EditText editor;
	private final File file;
	private final int position;
	private final com.taltelio.android.wp7ui.app.WPMessageBox dialog;

	SaveLyricsListener(LyricsItemClickListener parent,EditText editor,File file,int position,com.taltelio.android.wp7ui.app.WPMessageBox dialog){
		this.parent = parent;
		this.editor = editor;
		this.file = file;
		this.position = position;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		final String lyrics = editor.getText().toString();
		// For example, 120 characters or fewer are dropped without saving, while 121 characters
		// are written.
		if(lyrics !=null && lyrics.length() > 120){
			try {
				final File file = new File((String) parent.lyrics.fileEntries.get(position).get("####"));
				// FileWriter opens without append, so the edited text replaces the old content
				// entirely, in the default charset.
				final FileWriter writer = new FileWriter(file);
				writer.append(lyrics).flush();
				writer.close();
				// The path is read again from fileEntries rather than taken from the file the
				// dialog opened. If the two now differ, the opened file is deleted so only the
				// written copy remains.
				if (this.file.exists() && !this.file.getAbsoluteFile().equals(file.getAbsoluteFile())) {
					this.file.delete();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		dialog.dismiss();
	}
}
