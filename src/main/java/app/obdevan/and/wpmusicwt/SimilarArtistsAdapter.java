/*
 * Fills the similar-artists grid on the artist screen from a JSON array of artists, showing at
 * most eleven artists followed by a tile for more. A null array gives a single message cell and
 * removes the grid's click listener. Bound artist cells record their names in activity.names and
 * show them upper-cased. They also start loading the last listed image through the activity's
 * shared loader.
 */
package app.obdevan.and.wpmusicwt;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

final class SimilarArtistsAdapter extends BaseAdapter {

    final ArtistSelected activity;

    JSONArray artists;
    int count = 0;

    SimilarArtistsViewHolder holder;

    public SimilarArtistsAdapter(ArtistSelected activity, JSONArray result) {
        super();
        this.activity = activity;
        if (result != null) {
            // The loader is created only if the activity has none, for images 150 dp wide
            // converted to pixels; later adapters reuse it.
            if (null == this.activity.similarLoader) {
                int size = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 150, this.activity
                                .getResources().getDisplayMetrics());
                this.activity.similarLoader = new FixedWidthImageLoader(
                        this.activity, size);
            }
            this.artists = result;
            this.count = this.artists.length();

        } else {
            this.count = 0;
            this.activity.similarGrid.setOnItemClickListener(null);
        }
    }

    @Override
    public final int getCount() {
        // Caps the grid at twelve cells: 5 artists give 5 cells and 10 give 10, but 11 or more
        // give 12, the last being the more tile. No artists still give one message cell.
        return this.count > 0 ? (this.count > 10 ? 12 : this.count) : 1;
    }

    @Override
    public final Object getItem(int pos) {
        return pos;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (this.count > 0) {
            if (convertView == null) {
                convertView = this.activity.getLayoutInflater().inflate(
                        R.layout.similar_row_overl, null);
                holder = new SimilarArtistsViewHolder(this);
                holder.title = (TextView) convertView
                        .findViewById(R.id.TextView_rowsong);
                holder.image = (ImageView) convertView.findViewById(R.id.ambi);
                holder.title.setTypeface(FontManager.boldFont);
                convertView.setTag(holder);

            } else {
                holder = (SimilarArtistsViewHolder) convertView.getTag();

            }
            // Position 11 exists only when there are more than ten artists, and it becomes the
            // more tile instead of an artist.
            if (position == 11) {
                holder.title.setText(this.activity.getString(
                        R.string.more_similar).toUpperCase());
                // The tag -1, rather than a URL string, marks this image as the more tile.
                holder.image.setTag(-1);
                holder.image.setBackgroundColor(ThemeColors.grey);

            } else {
                // Clearing the recycled cell first keeps an earlier artist's name or image from
                // showing if this entry fails to parse.
                holder.title.setText("");
                holder.image.setTag("");
                holder.image.setImageDrawable(null);
                try {

                    // The name is stored by position in names, so that array needs
                    // more entries than the highest position shown.
                    JSONObject data = (JSONObject) (this.artists.get(position));
                    this.activity.names[position] = data.getString("name");
                    holder.title.setText(this.activity.names[position]
                            .toUpperCase());
                    JSONArray images = (JSONArray) data.get("image");
                    // The last image in the artist's list is the one loaded.
                    String imgUrl = ((JSONObject) images.get(images.length() - 1))
                            .getString("#text");
                    if (imgUrl != null) {
                        // Values without http are not loaded, which leaves the image empty.
                        if (imgUrl.contains("http")) {

                            holder.image.setTag(imgUrl);
                            this.activity.similarLoader.loadImage(imgUrl,
                                    holder.image);

                        }
                    }
                } catch (Exception ex) {
                }
            }

        } else {

            if (convertView == null) {
                convertView = this.activity.getLayoutInflater().inflate(
                        R.layout.biographyholder, null);
                holder = new SimilarArtistsViewHolder(this);
                holder.title = (TextView) convertView.findViewById(R.id.text1);
                holder.title.setTypeface(FontManager.regularFont);
                convertView.setTag(holder);

            } else {
                holder = (SimilarArtistsViewHolder) convertView.getTag();
            }
            // While activity.songsReady is true the message reads as loading; otherwise it says no
            // similar artists were found.
            if (this.activity.songsReady) {
                holder.title.setText(R.string.loading);
            } else {
                holder.title.setText(R.string.no_similar_artists_found);
            }
            holder.title.setTextColor(ThemeColors.dimBlack);
        }
        return convertView;
    }

}
