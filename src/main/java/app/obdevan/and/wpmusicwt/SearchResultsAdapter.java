/*
 * List adapter for subscribed podcasts, whose first row is a search bar. Without subscriptions it
 * has only that row. Otherwise row n shows cursor row n−1, with decoded title and author, raw
 * column 2 as the title's tag, and the cover URL as the image tag and load target. Every row uses
 * one layout and switches between its search bar and content bar by visibility. Touching the
 * search box is forwarded as a click on list item 0.
 */
package app.obdevan.and.wpmusicwt;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.net.URLDecoder;

final class SearchResultsAdapter extends BaseAdapter implements
		View.OnTouchListener {
	private final PodastsList podcastList;
	private SearchRowHolder rowHolder;

	SearchResultsAdapter(PodastsList podastsList, byte b) {
		this(podastsList);
	}

	private SearchResultsAdapter(PodastsList podastsList) {
		super();
		podcastList = podastsList;
	}

	public int getCount() {
		// hasSubscriptions is a Boolean object and is unboxed here, so it must be set before the
		// list asks for rows.
		if (!podcastList.hasSubscriptions.booleanValue())
			return 1;
		// the first row holds the search bar
		return 1 + podcastList.subscribedCursor.getCount();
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
			rowView = podcastList.inflater
					.inflate(R.layout.podcast_row, null);
			rowHolder = new SearchRowHolder(this, (byte) 0);
			rowHolder.artistView = ((TextView) rowView
					.findViewById(R.id.TextView_rowartist));
			rowHolder.songView = ((TextView) rowView
					.findViewById(R.id.TextView_rowsong));
			rowHolder.songView.setTypeface(FontManager.lightFont);
			rowHolder.artistView.setTypeface(FontManager.regularFont);
			rowHolder.artistView.setTextColor(ThemeColors.dimBlack);
			rowHolder.searchBox = ((TextView) rowView
					.findViewById(R.id.searchbox));
			rowHolder.searchBox.setTypeface(FontManager.regularFont);
			// The adapter handles the box's touches itself, wired once per inflated row.
			rowHolder.searchBox.setOnTouchListener(this);
			rowHolder.albumArt = ((ImageView) rowView
					.findViewById(R.id.ImageView_album));
			rowView.setTag(rowHolder);
		} else {
			rowHolder = (SearchRowHolder) rowView.getTag();
		}
		if (!podcastList.hasSubscriptions.booleanValue()) {
			// Both bars are set explicitly on every path because any recycled row may have been
			// showing the other one.
			rowView.findViewById(R.id.searchbar).setVisibility(View.VISIBLE);
			rowView.findViewById(R.id.contentbar).setVisibility(View.GONE);
			return rowView;
		} else {
			if (position == 0) {
				rowView.findViewById(R.id.searchbar)
						.setVisibility(View.VISIBLE);
				rowView.findViewById(R.id.contentbar).setVisibility(View.GONE);
				return rowView;
			}
		}
		try {
			// Positions are offset by one for the search row, e.g. position 3 reads cursor row 2.
			podcastList.subscribedCursor.moveToPosition(position - 1);
			rowHolder.artistView.setText(URLDecoder.decode(
					podcastList.subscribedCursor.getString(1), "UTF-8"));
			rowHolder.songView.setText(URLDecoder.decode(
					podcastList.subscribedCursor.getString(0), "UTF-8"));
			rowHolder.songView.setTag(podcastList.subscribedCursor
					.getString(2));
			rowHolder.albumArt.setTag(podcastList.subscribedCursor
					.getString(3));
			rowView.findViewById(R.id.searchbar).setVisibility(View.GONE);
			rowView.findViewById(R.id.contentbar).setVisibility(View.VISIBLE);
			podcastList.rowImageLoader.loadImage(
					podcastList.subscribedCursor.getString(3),
					rowHolder.albumArt, podcastList.columnWidth, 1);
		} catch (Exception ignored) {
		}
		return rowView;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Only the finger lift fires the click.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// The box's parent row is passed as the clicked view, with position and id 0, the
			// search row.
			podcastList.subscribedList.performItemClick(
					(View) v.getParent(), 0, 0);
		}
		// Returning true consumes every event, so the box's own touch handling never runs.
		return true;
	}
}
