/*
 * List adapter for previously started podcasts, read from the list screen's history cursor.
 * Without history it shows a single hint row. Otherwise it shows one row per cursor row, filled
 * from URL-decoded columns: title, author, column 2 as the title's tag, and the cover URL. Two
 * integer columns set a disabled seek bar's max and progress, marking how far the episode got.
 */
package app.obdevan.and.wpmusicwt;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.net.URLDecoder;

final class HistoryAdapter extends BaseAdapter {

	private final PodastsList podcastList;
	private HistoryRowHolder rowHolder;

	private HistoryAdapter(PodastsList podastsList) {
		super();
		podcastList = podastsList;
	}

	HistoryAdapter(PodastsList podastsList, byte b) {
		this(podastsList);
	}

	public int getCount() {
		// The flag is checked before the cursor, so the cursor is never touched while hasHistory
		// is false.
		if (!podcastList.hasHistory)
			return 1;
		return podcastList.historyCursor.getCount();
	}

	public Object getItem(int i) {
		return null;
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		if (rowView == null) {
			rowView = podcastList.inflater.inflate(
					R.layout.podcast_row_history, null);
			rowHolder = new HistoryRowHolder(this, (byte) 0);
			rowHolder.songView = ((TextView) rowView
					.findViewById(R.id.TextView_rowsong));
			rowHolder.songView.setTypeface(FontManager.lightFont);
			rowHolder.artistView = ((TextView) rowView
					.findViewById(R.id.TextView_rowartist));
			rowHolder.artistView.setTypeface(FontManager.regularFont);
			rowHolder.seekBar = ((SeekBar) rowView
					.findViewById(R.id.seekBar1));
			rowHolder.albumArt = ((ImageView) rowView
					.findViewById(R.id.ImageView_album));
			// Disabling the bar makes it a display-only marker that can't be dragged.
			rowHolder.seekBar.setEnabled(false);
			rowHolder.seekBar.setProgress(0);
			rowView.setTag(rowHolder);
		} else {
			rowHolder = (HistoryRowHolder) rowView.getTag();
		}
		if (!podcastList.hasHistory) {
			rowHolder.songView.setText(R.string.resume_started_podcasts_from);
			// Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the hint text is 13 dp.
			rowHolder.songView.setTextSize(1, 13F);
			rowHolder.songView.setTypeface(FontManager.regularFont);
			rowHolder.songView.setTextColor(ThemeColors.dimBlack);
			rowHolder.artistView.setVisibility(View.GONE);
			rowHolder.albumArt.setVisibility(View.GONE);
			rowHolder.seekBar.setVisibility(View.GONE);
			return rowView;
		}
		// This undoes a recycled hint row's hiding, and size, font and colour are
		// reset below for the same reason.
		rowHolder.albumArt.setVisibility(View.VISIBLE);
		rowHolder.seekBar.setVisibility(View.VISIBLE);
		rowHolder.artistView.setVisibility(View.VISIBLE);
		try {
			// Positions map straight to cursor rows, with no offset for a header row.
			podcastList.historyCursor.moveToPosition(position);
			rowHolder.songView.setText(URLDecoder.decode(
					podcastList.historyCursor.getString(0), "UTF-8"));
			rowHolder.artistView.setText(URLDecoder.decode(
					podcastList.historyCursor.getString(1), "UTF-8"));
			rowHolder.songView.setTag(URLDecoder.decode(
					podcastList.historyCursor.getString(2), "UTF-8"));
			// 25 dp, replacing the hint's smaller size on a recycled row.
			rowHolder.songView.setTextSize(1, 25F);
			rowHolder.songView.setTypeface(FontManager.lightFont);
			// -1 is 0xFFFFFFFF, opaque white.
			rowHolder.songView.setTextColor(-1);
			rowHolder.seekBar.setMax(podcastList.historyCursor.getInt(4));
			rowHolder.seekBar.setProgress(podcastList.historyCursor
					.getInt(5));
			rowHolder.albumArt.setTag(URLDecoder.decode(
					podcastList.historyCursor.getString(3), "UTF-8"));
			// The cover is requested at the grid column width.
			podcastList.rowImageLoader.loadImage(URLDecoder.decode(
					podcastList.historyCursor.getString(3), "UTF-8"),
					rowHolder.albumArt, podcastList.columnWidth, 1);
		} catch (Exception ignored) {
		}
		return rowView;
	}
}
