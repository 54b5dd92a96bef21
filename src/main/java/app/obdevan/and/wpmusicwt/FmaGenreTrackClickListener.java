package app.obdevan.and.wpmusicwt;

import android.view.View;
import android.widget.AdapterView;

/**
 * Downloads the tapped FMA genre track (row1 holds its title and id, row2 its artist) on a
 * background thread, since finding the file URL takes several requests.
 */
final class FmaGenreTrackClickListener implements AdapterView.OnItemClickListener {
	final FMA_GenreSelected activity;

	FmaGenreTrackClickListener(final FMA_GenreSelected activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(final AdapterView<?> list, final View row, final int position, final long id) {
		final View title = row.findViewById(R.id.row1);
		final View artist = row.findViewById(R.id.row2);
		// The message row of a failed load has no track id.
		if (title.getTag() == null)
			return;
		new Thread() {
			@Override
			public void run() {
				activity.downloadTrack(title, artist);
			}
		}.start();
	}
}
