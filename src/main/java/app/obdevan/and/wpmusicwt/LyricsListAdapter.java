/*
 * Feeds the saved-lyrics list in MeWantLyrics. With searchMode set, it reports one row per
 * artistEntries map, showing the artist above the track. Otherwise it reports a single row with a
 * sad face and a no-lyrics message. Each inflated row keeps a LyricsViewHolder as its tag, so
 * recycled views skip the findViewById lookups.
 */
package app.obdevan.and.wpmusicwt;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;

final class LyricsListAdapter extends BaseAdapter {
	LyricsListAdapter(MeWantLyrics lyrics){
		this.lyrics = lyrics;
    }
	
	final MeWantLyrics lyrics;

	@Override
	public final int getCount() {
		// When the folder held no matching files, one placeholder row is still reported so the
		// list shows the message instead of nothing.
		return lyrics.searchMode ? lyrics.artistEntries.size() : 1;
	}

	@Override
	public final Object getItem(int arg0) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	/**
	 * Shared field reassigned at the top of every getView call, from a fresh holder or from the
	 * recycled view's tag, so it only ever refers to the row being drawn.
	 */
	private LyricsViewHolder holder;
	@Override
	public final View getView(int position, View convertView, ViewGroup arg2) {
		if (convertView == null) {
			convertView = lyrics.getLayoutInflater().inflate(R.layout.row_artists_search, null);
			
			holder = new LyricsViewHolder(this);

			holder.artist = (TextView) convertView.findViewById(R.id.row1);
			holder.artist.setTypeface(FontManager.lightFont);
			
			holder.track = (TextView) convertView.findViewById(R.id.row2);
			holder.track.setTypeface(FontManager.regularFont);
			holder.track.setTextColor(ThemeColors.dimBlack);

			convertView.setTag(holder);
		} else {
			holder = (LyricsViewHolder) convertView.getTag();
		}

		if (lyrics.searchMode) {
			final HashMap<String, String> entry = lyrics.artistEntries.get(position);

			holder.artist.setText(entry.get("artist").toString());
			holder.track.setText(entry.get("track").toString());
		} else {
			// Placeholder styling (centered bold dark text, multi-line message) is applied to
			// whichever view is being drawn each time the empty state is shown.
			holder.artist.setText(":(");
			holder.artist.setGravity(Gravity.CENTER);
			holder.artist.setTypeface(FontManager.boldFont);
			holder.artist.setTextColor(Color.rgb(10, 10, 10));
			
			holder.track.setText(R.string.no_lyrics_have_downloaded);
			holder.track.setSingleLine(false);
		}

		return convertView;
	}
}
