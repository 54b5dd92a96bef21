/*
 * Caches the views of one history row, including the seek bar used as a progress marker, so a
 * recycled row is refilled without new view lookups.
 */
package app.obdevan.and.wpmusicwt;

import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

final class HistoryRowHolder {

	final HistoryAdapter owner;
	TextView artistView;
	ImageView albumArt;
	TextView songView;
	SeekBar seekBar;

	HistoryRowHolder(HistoryAdapter historyAdapter, byte b) {
		this(historyAdapter);
	}

	private HistoryRowHolder(HistoryAdapter historyAdapter) {
		super();
		owner = historyAdapter;
	}
}
