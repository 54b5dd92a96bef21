/*
 * List adapter for the featured podcasts held in the list screen's JSON array. Its selectedTab
 * field doubles as a row count: at 0 the adapter shows one row with the loading or error message,
 * otherwise one row per array entry. Rows are inflated once, with their views cached in a holder
 * set as the row's tag, and are refilled on reuse. Each filled row tags the title with the feed
 * URL and the cover with the artwork URL, then asks the row image loader for the artwork.
 */
package app.obdevan.and.wpmusicwt;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

final class FeaturedAdapter extends BaseAdapter {

    private final PodastsList podcastList;
    private FeaturedRowHolder rowHolder;

    FeaturedAdapter(PodastsList podastsList, byte b) {
        this(podastsList);
    }

    private FeaturedAdapter(PodastsList podastsList) {
        super();
        podcastList = podastsList;
    }

    /**
     * The load task sets selectedTab to the result length, or to 0 when loading failed or returned
     * nothing; either way 0 means a single message row.
     */
    public int getCount() {
        return podcastList.selectedTab == 0 ? 1 : podcastList.featuredResults
                .length();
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
                    R.layout.podcast_featured_row, null);
            // The holder goes into the row's tag so that a recycled row skips the findViewById
            // lookups.
            rowHolder = new FeaturedRowHolder(this, (byte) 0);
            rowHolder.artistView = ((TextView) rowView
                    .findViewById(R.id.TextView_rowartist));
            rowHolder.songView = ((TextView) rowView
                    .findViewById(R.id.TextView_rowsong));
            rowHolder.songView.setTypeface(FontManager.lightFont);
            rowHolder.artistView.setTypeface(FontManager.regularFont);
            rowHolder.artistView.setTextColor(ThemeColors.dimBlack);
            rowHolder.genreView = ((TextView) rowView
                    .findViewById(R.id.TextView_rowgenre));
            rowHolder.genreView.setTextColor(ThemeColors.getThemeColor());
            rowHolder.genreView.setTypeface(FontManager.regularFont);
            rowHolder.albumArt = ((ImageView) rowView
                    .findViewById(R.id.ImageView_album));
            rowView.setTag(rowHolder);
        } else {
            rowHolder = (FeaturedRowHolder) rowView.getTag();
        }
        if (podcastList.selectedTab == 0) {
            // no results yet: show only the status message
            rowHolder.songView.setVisibility(View.GONE);
            rowHolder.albumArt.setVisibility(View.GONE);
            rowHolder.genreView.setVisibility(View.GONE);
            rowHolder.artistView
                    .setText(podcastList.loadingMessage);
            return rowView;
        }
        // A recycled message row had these three views hidden, so they must be shown again before
        // filling.
        rowHolder.songView.setVisibility(View.VISIBLE);
        rowHolder.albumArt.setVisibility(View.VISIBLE);
        rowHolder.genreView.setVisibility(View.VISIBLE);
        // getJSONObject and each getString throw JSONException on a missing index or key, which
        // sends control to the catch below.
        try {
            JSONObject obj = podcastList.featuredResults
                    .getJSONObject(position);
            final String imageUrl = obj.getString("artworkUrl600");
            rowHolder.artistView.setText(obj
                    .getString("artistName"));
            rowHolder.genreView.setText(obj
                    .getString("primaryGenreName"));
            rowHolder.songView.setText(obj
                    .getString("collectionName"));
            // The feed URL rides on the title view's tag and the artwork URL on the image's tag,
            // so code holding only the views can read them back.
            rowHolder.songView
                    .setTag(obj.getString("feedUrl"));
            rowHolder.albumArt.setTag(imageUrl);
            podcastList.rowImageLoader.loadImage(imageUrl,
                    rowHolder.albumArt, podcastList.rowHeight, 1);
            // The view id is set to the position in both branches, matching what getItemId
            // returns.
            rowView.setId(position);
        } catch (JSONException ignored) {
            // On a missing key the row is returned emptied, so a recycled row keeps nothing of
            // the podcast it showed before.
            rowHolder.artistView.setText(null);
            rowHolder.genreView.setText(null);
            rowHolder.songView.setText(null);
            rowHolder.songView.setTag(null);
            rowHolder.albumArt.setTag("");
            rowHolder.albumArt.setImageDrawable(null);
            rowView.setId(position);
        }
        return rowView;
    }
}
