/*
 * Fills the similar-artists grid of ArtistSimilarGallery from a JSON array of artists. A null
 * array gives one message cell and removes the grid's click listener. Otherwise each cell shows an
 * upper-cased name and starts loading the artist's image through the gallery's loader. Each bound
 * cell also records its name in gallery.names for the click handler.
 */
package app.obdevan.and.wpmusicwt;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

final class GallerySimilarArtistsAdapter extends BaseAdapter {

	final ArtistSimilarGallery gallery;

	private JSONArray artists;
	private int count = 0;

	private GallerySimilarArtistViewHolder holder;

	public GallerySimilarArtistsAdapter(ArtistSimilarGallery gallery,
			JSONArray result) {
		super();
		this.gallery = gallery;

		if (result != null) {

			this.artists = result;
			this.count = this.artists.length();

		} else {
			this.count = 0;
			this.gallery.similarGrid.setOnItemClickListener(null);
		}
	}

	public final int getCount() {
		// An empty adapter still reports one item, so the loading or no-results message has a
		// cell.
		return this.count > 0 ? this.count : 1;
	}

	public final Object getItem(int pos) {
		return pos;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		if (this.count > 0) {
			if (convertView == null) {
				convertView = this.gallery.getLayoutInflater().inflate(
						R.layout.similar_row_overl, null);
				holder = new GallerySimilarArtistViewHolder(this);
				holder.title = (TextView) convertView
						.findViewById(R.id.TextView_rowsong);
				holder.image = (ImageView) convertView.findViewById(R.id.ambi);
				holder.title.setTypeface(FontManager.boldFont);
				convertView.setTag(holder);

			} else {
				holder = (GallerySimilarArtistViewHolder) convertView.getTag();

			}
			try {

				// Binding any real cell hides the gallery's loading indicator.
				this.gallery.loadingContainer.setVisibility(View.GONE);
				// Recycled cells are cleared first, so a failed parse or a missing image leaves
				// them blank rather than showing the previous artist.
				holder.title.setText("");
				holder.image.setTag("");
				holder.image.setImageDrawable(null);
				JSONObject data = (JSONObject) (this.artists.get(position));
				// gallery.names must be at least as long as the array; SimilarArtistsTask sizes it
				// to result.length() before creating this adapter.
				this.gallery.names[position] = data.getString("name");
				holder.title.setText(this.gallery.names[position].toUpperCase());
				JSONArray images = (JSONArray) data.get("image");
				// The last entry of the image array is the one used.
				String imgUrl = ((JSONObject) images.get(images.length() - 1))
						.getString("#text");
				// Only URLs containing http are loaded, and the URL is also stored in the image's
				// tag.
				if (imgUrl != null && imgUrl.contains("http")) {
					holder.image.setTag(imgUrl);
					this.gallery.similarLoader.loadImage(imgUrl, holder.image);
				}
			} catch (Exception ex) {
				Log.w("GallerySimilarArtists", "Could not bind similar artist at " + position, ex);
			}

		} else {
			if (convertView == null) {
				convertView = this.gallery.getLayoutInflater().inflate(
						R.layout.biographyholder, null);
				holder = new GallerySimilarArtistViewHolder(this);
				holder.title = (TextView) convertView.findViewById(R.id.text1);
				holder.title.setTypeface(FontManager.regularFont);
				convertView.setTag(holder);

			} else {
				holder = (GallerySimilarArtistViewHolder) convertView.getTag();
			}

			if (this.gallery.firstLoad) {
				holder.title.setText(R.string.loading);
			} else {
				holder.title
						.setText(R.string.no_similar_artists_found);
			}
			holder.title.setTextColor(ThemeColors.dimBlack);
		}
		return convertView;
	}

}
