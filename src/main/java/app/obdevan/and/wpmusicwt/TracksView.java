package app.obdevan.and.wpmusicwt;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Rows of a Last.fm list (chart artists, tracks or loved tracks, an artist's top albums or tracks):
 * the name, then the listener count when the service gives one, else the artist; and the last
 * (largest) image. Each row is tagged with its JSON item (null on the message row that a null
 * list shows) for the click listener, when one is given.
 */
final class TracksView extends BaseAdapter {
	final Activity activity;
	final JSONArray items;
	final WebImageLoader imageLoader;
	final int imageSize;
	final View.OnClickListener clickListener;

	TracksView(final Activity activity, final JSONArray items, final WebImageLoader imageLoader,
			final int imageSize, final View.OnClickListener clickListener) {
		this.activity = activity;
		this.items = items;
		this.imageLoader = imageLoader;
		this.imageSize = imageSize;
		this.clickListener = clickListener;
	}

	@Override
	public final int getCount() {
		return items == null ? 1 : items.length();
	}

	@Override
	public final Object getItem(final int position) {
		return items == null ? null : items.optJSONObject(position);
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position, View row, final ViewGroup parent) {
		if (row == null) {
			row = activity.getLayoutInflater().inflate(R.layout.fma_image_row, null);
			if (clickListener != null)
				row.setOnClickListener(clickListener);
			((TextView) row.findViewById(R.id.TextView_rowsong)).setTypeface(FontManager.lightFont);
			final TextView subtitle = (TextView) row.findViewById(R.id.TextView_rowartist);
			subtitle.setTypeface(FontManager.regularFont);
			subtitle.setTextColor(ThemeColors.dimBlack);
		}
		final TextView title = (TextView) row.findViewById(R.id.TextView_rowsong);
		final TextView subtitle = (TextView) row.findViewById(R.id.TextView_rowartist);
		final ImageView image = (ImageView) row.findViewById(R.id.ImageView_album);
		final JSONObject item = (JSONObject) getItem(position);
		if (item == null) {
			title.setText(R.string.connection_error);
			subtitle.setText("");
			image.setImageBitmap(null);
			row.setTag(null);
			return row;
		}
		title.setText(item.optString("name"));
		if (item.has("listeners")) {
			subtitle.setText(MoreActivity.shortenCount(item.optInt("listeners")) + " "
					+ activity.getString(R.string.listeners));
		} else {
			final JSONObject artist = item.optJSONObject("artist");
			subtitle.setText(artist != null ? artist.optString("name") : item.optString("artist"));
		}
		final JSONArray images = item.optJSONArray("image");
		final String url = images != null && images.length() > 0
				? images.optJSONObject(images.length() - 1).optString("#text") : "";
		image.setTag(url);
		if (url.contains("http"))
			imageLoader.loadImage(url, image, imageSize, 1);
		else
			image.setImageBitmap(null);
		row.setTag(item);
		return row;
	}
}
