/*
 * Caches a file-browser row's three views so getView can refill a recycled row without looking
 * them up again.
 */
package app.obdevan.and.wpmusicwt;

import android.widget.ImageView;
import android.widget.TextView;

final class FileRowViewHolder {
	TextView dateView;

	ImageView iconView;

	TextView nameView;

	final FileBrowserAdapter adapter;

	private FileRowViewHolder(FileBrowserAdapter filebrowserAdapter) {
		adapter = filebrowserAdapter;
	}

	/**
	 * The byte argument only selects this constructor.
	 */
	FileRowViewHolder(FileBrowserAdapter filebrowserAdapter, byte b) {
		this(filebrowserAdapter);
	}
}
