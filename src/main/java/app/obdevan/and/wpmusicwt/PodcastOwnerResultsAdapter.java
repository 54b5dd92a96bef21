/*
 * Binds the activity's JSON search results to list rows showing collection name, artist, genre and
 * artwork. Each row keeps its holder in its tag. The feed URL and artwork URL go into tags on the
 * title and image views, where the click and long-click listeners read them. The row count follows
 * selectedIndex: 0 yields one row, otherwise there is one row per result.
 */
package app.obdevan.and.wpmusicwt;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

final class PodcastOwnerResultsAdapter extends BaseAdapter {

	/**
	 * Reassigned on every getView call; it only points at the holder of the row being bound.
	 */
	private PodcastOwnerRowHolder holder;
	final PodcastOwnerSelected activity;
	
	private final String artworkKey;
	private final String artistKey;
	private final String collectionKey;
	private final String feedKey;
	private final String genreKey;
	
	/**
	 * The five keys name fields of each result object, and a row is fully bound only when all five
	 * are present.
	 */
	PodcastOwnerResultsAdapter(final PodcastOwnerSelected context) {
		activity = context;
		artworkKey = "artworkUrl600";
		artistKey = "artistName";
		genreKey = "primaryGenreName";
		collectionKey = "collectionName";
		feedKey = "feedUrl";
	}

	@Override
	public int getCount() {
		// results must be non-null whenever selectedIndex is non-zero, or length() cannot be read.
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
			// Only new rows get fonts and colors; recycled rows keep them along with their holder.
			view = activity.getLayoutInflater().inflate(R.layout.podcast_featured_row, null);
			
			holder = new PodcastOwnerRowHolder(this);
			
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
			holder = (PodcastOwnerRowHolder) convertView.getTag();
			view = convertView;
		}

		// Without a results array, the row is returned with its id set but no content.
		if (activity.results == null) {
			view.setId(position);
			return view;
		}

		try {
			// For position 2 this reads results[2]. Its feedUrl becomes the title view's tag and
			// its artworkUrl600 the image view's tag and load URL.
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
			// A result lacking any of the five keys still yields its row view.
		} 
		
		// The id is set to the position on every path, including parse failures.
		view.setId(position);
		return view;
	}
	
}
