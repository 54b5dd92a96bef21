/*
 * Keeps FMA genre objects in one growing JSON array and shows each as a single-line row with its
 * genre_title. The owning screen calls append with each fetched page, which copies the entries and
 * refreshes the list. A tap reads the genre at that position and starts the genre screen with its
 * handle and title as extras.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The FMA genre list of the highlights panorama, filled page by page. A tap opens the genre's
 * albums and tracks in FMA_GenreSelected.
 */
final class GenreListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	final FMA_Higligths activity;
	private final JSONArray genres = new JSONArray();

	GenreListAdapter(final FMA_Higligths parent, final ListView list) {
		activity = parent;
		list.setOnItemClickListener(this);
	}

	/**
	 * Entries are added in page order, so a row's position is its index across all pages received;
	 * for example, two pages of 20 give rows 0 to 39.
	 */
	final void append(final JSONArray page) {
		for (int i = 0; i < page.length(); i++)
			genres.put(page.opt(i));
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return genres.length();
	}

	@Override
	public final Object getItem(final int position) {
		return genres.optJSONObject(position);
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position, View view, final ViewGroup parent) {
		if (view == null) {
			view = activity.getLayoutInflater().inflate(R.layout.row_artists2, null);
			((TextView) view.findViewById(R.id.row1)).setTypeface(FontManager.lightFont);
			// The second text line is hidden only when a view is first inflated, and recycled
			// views keep it hidden.
			view.findViewById(R.id.row2).setVisibility(View.GONE);
		}
		((TextView) view.findViewById(R.id.row1)).setText(genres.optJSONObject(position).optString("genre_title"));
		return view;
	}

	@Override
	public final void onItemClick(final AdapterView<?> list, final View row, final int position, final long id) {
		// The tapped position indexes the same array that getView draws from, so the extras match
		// the title the row showed.
		final JSONObject genre = genres.optJSONObject(position);
		final Intent intent = new Intent(activity.getApplicationContext(), FMA_GenreSelected.class);
		intent.putExtra("genre_handle", genre.optString("genre_handle"));
		intent.putExtra("genre_title", genre.optString("genre_title"));
		activity.startActivity(intent);
	}
}
