/*
 * Keeps FMA artist entries in one growing JSON array that the grid reads by position. Each page
 * passed to append is added after the earlier entries. getView shows each tile's name in upper
 * case and hands its image URL to the web image loader at the tile width, and a tap starts the
 * artist screen with that entry's id and name. After reset the loader is null and is not created
 * again, so later tiles get no images until a new adapter is built.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The FMA artist tiles of the highlights panorama (name and image), filled page by page. A tap
 * opens the artist's albums and tracks in FMA_ArtistSelected.
 */
final class ArtistGridAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	final FMA_Higligths activity;
	/**
	 * Grows only through append; reset swaps in a new empty array rather than clearing this one.
	 */
	private JSONArray artists = new JSONArray();
	private WebImageLoader imageLoader;
	private final int tileWidth;

	ArtistGridAdapter(final FMA_Higligths parent, final GridView grid) {
		activity = parent;
		// 120dp tiles, e.g. 240 px at density 2.0.
		tileWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120,
				activity.getResources().getDisplayMetrics());
		imageLoader = new WebImageLoader(activity.getApplicationContext());
		grid.setOnItemClickListener(this);
	}

	/**
	 * Entries are added to the end, so earlier tiles keep their positions. An empty page still
	 * redraws the grid.
	 */
	final void append(final JSONArray page) {
		for (int i = 0; i < page.length(); i++)
			artists.put(page.opt(i));
		notifyDataSetChanged();
	}

	/** Pauses image loading while the screen is not shown. */
	final void pauseImages() {
		if (imageLoader != null)
			imageLoader.pause();
	}

	/** Drops the tiles and their images. */
	final void reset() {
		if (imageLoader != null)
			imageLoader.release();
		imageLoader = null;
		artists = new JSONArray();
	}

	@Override
	public final int getCount() {
		return artists.length();
	}

	@Override
	public final Object getItem(final int position) {
		return artists.optJSONObject(position);
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position, View view, final ViewGroup parent) {
		// The font is set only when a tile is inflated, because a recycled tile keeps it.
		if (view == null) {
			view = activity.getLayoutInflater().inflate(R.layout.curator_inv_tiles, null);
			((TextView) view.findViewById(R.id.TextView_tile)).setTypeface(FontManager.boldFont);
		}
		final TextView name = (TextView) view.findViewById(R.id.TextView_tile);
		final ImageView image = (ImageView) view.findViewById(R.id.ImageView_tile);
		final JSONObject artist = artists.optJSONObject(position);
		name.setText(artist.optString("artist_name").toUpperCase());
		final String url = artist.optString("artist_image_file");
		// The tag is set even when no image will load, so a recycled tile stops matching the URL
		// of its previous artist.
		image.setTag(url);
		// optString gives an empty string when the key is missing, which has no "http". Such a
		// tile, or any tile after reset, gets its bitmap cleared so a recycled view does not keep
		// the old artist's image.
		if (url.contains("http") && imageLoader != null)
			imageLoader.loadImage(url, image, tileWidth, 1);
		else
			image.setImageBitmap(null);
		return view;
	}

	@Override
	public final void onItemClick(final AdapterView<?> grid, final View tile, final int position, final long id) {
		// The position is the index into artists, the same value getItemId returns.
		final JSONObject artist = artists.optJSONObject(position);
		final Intent intent = new Intent(activity.getApplicationContext(), FMA_ArtistSelected.class);
		intent.putExtra("artist_id", artist.optString("artist_id"));
		intent.putExtra("artist_name", artist.optString("artist_name"));
		activity.startActivity(intent);
	}
}
