/*
 * Gathers FMA album JSON pages into one growing array and binds each entry to a recycled row that
 * shows the title, the artist and a cover fetched through WebImageLoader. The failed flag makes
 * the adapter show a single message row, and any later non-null page clears it. Taps pass the
 * album's id, title, artist and image URL as extras. After reset the loader is null, so covers are
 * blanked rather than loaded.
 */
package app.obdevan.and.wpmusicwt;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * FMA album rows (title, artist and cover) that arrive as pages of JSON. A tap opens the album's
 * tracks in FMA_AlbumSelected. A failed page with nothing loaded shows one message row.
 */
final class AlbumAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	final Activity activity;
	private final JSONArray albums = new JSONArray();
	/**
	 * Set only when a null page arrives while the array is still empty. A null page after rows
	 * have loaded leaves the rows visible.
	 */
	private boolean failed = false;
	private WebImageLoader imageLoader;
	private final int thumbSize;

	AlbumAdapter(final Activity parent, final ListView list) {
		activity = parent;
		// 90dp covers, e.g. 180 px at density 2.0.
		thumbSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90,
				activity.getResources().getDisplayMetrics());
		imageLoader = new WebImageLoader(activity.getApplicationContext());
		list.setOnItemClickListener(this);
	}

	/** Adds a page of albums; a null page only matters while nothing is loaded. */
	final void append(final JSONArray page) {
		if (page != null) {
			// Entries are appended in arrival order, so a second page of 20 after a first page of
			// 20 gives rows 0 to 39.
			for (int i = 0; i < page.length(); i++)
				albums.put(page.opt(i));
			failed = false;
		} else if (albums.length() == 0) {
			failed = true;
		}
		notifyDataSetChanged();
	}

	/** Drops the rows' images and stops the image loader. */
	final void reset() {
		if (imageLoader != null)
			imageLoader.release();
		// Nulling the loader makes getView and the cover branch skip loading, so a reset adapter
		// can still draw its rows.
		imageLoader = null;
	}

	@Override
	public final int getCount() {
		// While failed, the count is 1 whatever the array holds. For example, a null first page
		// yields one row at position 0, which getView fills with the connection message.
		return failed ? 1 : albums.length();
	}

	@Override
	public final Object getItem(final int position) {
		return albums.optJSONObject(position);
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position, View view, final ViewGroup parent) {
		if (view == null) {
			view = activity.getLayoutInflater().inflate(R.layout.fma_image_row, null);
			// Each inflated row gets its holder once; recycled rows reuse it from the tag.
			view.setTag(new AlbumRowHolder(view));
		}
		final AlbumRowHolder holder = (AlbumRowHolder) view.getTag();
		if (failed) {
			holder.title.setText(R.string.connection_error);
			holder.subtitle.setText("");
			holder.cover.setImageBitmap(null);
			return view;
		}
		try {
			final JSONObject album = albums.getJSONObject(position);
			holder.title.setText(album.optString("album_title"));
			holder.subtitle.setText(album.optString("artist_name"));
			final String url = album.optString("album_image_file");
			holder.cover.setTag(url);
			// An empty optString default, any value without "http" and a released loader all clear
			// the cover, so a recycled row does not keep the previous album's picture.
			if (url.contains("http") && imageLoader != null)
				imageLoader.loadImage(url, holder.cover, thumbSize, 1);
			else
				holder.cover.setImageBitmap(null);
		} catch (JSONException e) {
		}
		return view;
	}

	@Override
	public final void onItemClick(final AdapterView<?> list, final View row, final int position, final long id) {
		final JSONObject album = albums.optJSONObject(position);
		// Ignores the message row, and any position whose entry is not a JSON object.
		if (failed || album == null)
			return;
		final Intent intent = new Intent(activity.getApplicationContext(), FMA_AlbumSelected.class);
		intent.putExtra("album_id", album.optString("album_id"));
		intent.putExtra("album_title", album.optString("album_title"));
		intent.putExtra("artist_name", album.optString("artist_name"));
		intent.putExtra("albumimg", album.optString("album_image_file"));
		activity.startActivity(intent);
	}

	/** The row's views, kept in its tag. */
	static final class AlbumRowHolder {
		final TextView title;
		final TextView subtitle;
		final ImageView cover;

		AlbumRowHolder(final View row) {
			title = (TextView) row.findViewById(R.id.TextView_rowsong);
			title.setTypeface(FontManager.lightFont);
			subtitle = (TextView) row.findViewById(R.id.TextView_rowartist);
			subtitle.setTypeface(FontManager.regularFont);
			subtitle.setTextColor(ThemeColors.dimBlack);
			cover = (ImageView) row.findViewById(R.id.ImageView_album);
		}
	}
}
