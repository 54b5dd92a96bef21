package app.obdevan.and.wpmusicwt;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds a row's views so a recycled row skips findViewById.
 */
final class RowViewHolder2 {
	TextView dateView;

	ImageView iconView;

	TextView nameView;

	final FileBrowserAdapter adapter;

	private RowViewHolder2(FileBrowserAdapter filebrowserAdapter) {
		adapter = filebrowserAdapter;
	}

	RowViewHolder2(FileBrowserAdapter filebrowserAdapter, byte b) {
		this(filebrowserAdapter);
	}
}
