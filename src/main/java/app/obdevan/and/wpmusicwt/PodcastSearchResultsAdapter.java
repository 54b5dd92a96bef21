/*
 * Binds the picker's JSON search results to list rows showing collection name, artist, genre and
 * artwork. The feed and artwork URLs are kept as tags on the title and image views for the click
 * and long-click listeners. When selectedIndex is 0, one row shows a no-results message in the
 * artist view with the other views hidden; otherwise there is one row per result.
 */
package app.obdevan.and.wpmusicwt;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

final class PodcastSearchResultsAdapter extends BaseAdapter {

	/**
	 * Reassigned on every getView call; it only points at the holder of the row being bound.
	 */
	private SearchResultsRowHolder holder;
	final PodcastSearchResultsPicker activity;
	
	private final String artworkKey;
	private final String artistKey;
	private final String collectionKey;
	private final String feedKey;
	private final String genreKey;
	
	/**
	 * The five keys name fields of each result object, and a row is filled only when all five are
	 * present.
	 */
	PodcastSearchResultsAdapter(final PodcastSearchResultsPicker context) {
		activity = context;
		artworkKey = "artworkUrl600";
		artistKey = "artistName";
		collectionKey = "collectionName";
		feedKey = "feedUrl";
		genreKey = "primaryGenreName";
	}

	@Override
	public int getCount() {
		// results must be non-null whenever selectedIndex is non-zero; SearchTask assigns it
		// before installing this adapter.
		return activity.selectedIndex == 0 ? 1 : activity.results.length();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view;

		if (convertView == null) {
			// Only new rows get fonts and colors; a recycled row keeps them and its holder from
			// its tag.
			view = activity.inflater.inflate(R.layout.podcast_featured_row, null);
			
			holder = new SearchResultsRowHolder(this);
			
			holder.artistView = (TextView) view.findViewById(R.id.TextView_rowartist);
			holder.songView = (TextView) view.findViewById(R.id.TextView_rowsong);
			holder.songView.setTypeface(FontManager.lightFont);
			
			holder.artistView.setTypeface(FontManager.regularFont);
			holder.artistView.setTextColor(ThemeColors.dimBlack);
			
			holder.genreView = (TextView)view.findViewById(R.id.TextView_rowgenre);
			holder.genreView.setTextColor(ThemeColors.getThemeColor());
			holder.genreView.setTypeface(FontManager.regularFont);
			
			holder.artworkView = (ImageView)view.findViewById(R.id.ImageView_album);
			view.setTag(holder);
			
		} else {
			holder = (SearchResultsRowHolder) convertView.getTag();
			view = convertView;
		}
		

		// The no-results message reuses the artist view, and the other three views are hidden.
		if (activity.selectedIndex == 0) {
			holder.songView.setVisibility(View.GONE);
			holder.genreView.setVisibility(View.GONE);
			holder.artworkView.setVisibility(View.GONE);
			holder.artistView.setText(R.string.no_results_found);
			
		} else {

			// A recycled no-results row would otherwise keep these views hidden.
			holder.songView.setVisibility(View.VISIBLE);
			holder.artworkView.setVisibility(View.VISIBLE);
			holder.genreView.setVisibility(View.VISIBLE);

			try {
				// For position 3, results[3] supplies all five fields. Its feedUrl becomes the
				// title view's tag and its artworkUrl600 the image's tag and load URL.
				JSONObject object = activity.results.getJSONObject(position);
				String artworkURL = object.getString(artworkKey);
				holder.artistView.setText(object.getString(artistKey));
				holder.genreView.setText(object.getString(genreKey));
				holder.songView.setText(object.getString(collectionKey));
				holder.songView.setTag(object.getString(feedKey));
				holder.artworkView.setTag(artworkURL);
				activity.activityHelper.loadImage(artworkURL, holder.artworkView, activity.minHeightPx, 1);
				
			} catch (JSONException e) {
				e.printStackTrace();
				// A result lacking any of the five keys returns the row without filling it.
				return view;
			} 
			
			// Only fully bound rows get their position as id; the no-results row and parse
			// failures keep the view's earlier id.
			view.setId(position);
		}
		return view;
	}
	
}
