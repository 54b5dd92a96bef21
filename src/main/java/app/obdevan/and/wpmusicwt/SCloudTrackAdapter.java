/*
 * Keeps loaded tracks in one growing JSONArray plus a failed flag. append is the only writer, and
 * getCount, getItem and getView read both, with one row shown while failed is set. Both public
 * constructors go through one private constructor that stores the activity and loader and sizes
 * the artwork once.
 */
package app.obdevan.and.wpmusicwt;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SoundCloud track rows (title, uploader and artwork) that arrive page by page, on the SoundCloud
 * home and group screens. A failed first page shows one message row.
 */
final class SCloudTrackAdapter extends BaseAdapter {
	final Activity activity;
	final WebImageLoader imageLoader;
	/**
	 * Never replaced or cleared, so loaded tracks keep their positions as pages are added.
	 */
	private final JSONArray tracks = new JSONArray();
	private boolean failed = false;
	private final int artSize;

	SCloudTrackAdapter(final SCloudHome home) {
		this(home, home.imageLoader);
	}

	SCloudTrackAdapter(final SCGroupSelected group) {
		this(group, group.imageLoader);
	}

	/**
	 * On a screen of density 2.0, artSize works out to 180 px, the size passed to every loadImage
	 * call.
	 */
	private SCloudTrackAdapter(final Activity activity, final WebImageLoader imageLoader) {
		this.activity = activity;
		this.imageLoader = imageLoader;
		// The same 90dp artwork as the group rows.
		artSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90,
				activity.getResources().getDisplayMetrics());
	}

	/** Adds a page of tracks; a null page only matters while nothing is loaded. */
	final void append(final JSONArray page) {
		// Any non-null page clears the failure, even an empty one. A null page after data has
		// loaded leaves the rows and the flag as they are.
		if (page != null) {
			for (int i = 0; i < page.length(); i++)
				tracks.put(page.opt(i));
			failed = false;
		} else if (tracks.length() == 0) {
			failed = true;
		}
		notifyDataSetChanged();
	}

	/** The track at a position; throws for the message row. */
	final JSONObject getTrack(final int position) throws JSONException {
		return tracks.getJSONObject(position);
	}

	@Override
	public final int getCount() {
		return failed ? 1 : tracks.length();
	}

	@Override
	public final Object getItem(final int position) {
		return tracks.optJSONObject(position);
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position, View view, final ViewGroup parent) {
		// Fonts and colors are set only when a view is inflated, and recycled views keep them. The
		// three child views are looked up again on every call.
		if (view == null) {
			view = activity.getLayoutInflater().inflate(R.layout.fma_image_row, null);
			((TextView) view.findViewById(R.id.TextView_rowsong)).setTypeface(FontManager.lightFont);
			final TextView subtitle = (TextView) view.findViewById(R.id.TextView_rowartist);
			subtitle.setTypeface(FontManager.regularFont);
			subtitle.setTextColor(ThemeColors.dimBlack);
		}
		final TextView title = (TextView) view.findViewById(R.id.TextView_rowsong);
		final TextView subtitle = (TextView) view.findViewById(R.id.TextView_rowartist);
		final ImageView artwork = (ImageView) view.findViewById(R.id.ImageView_album);
		final JSONObject track = tracks.optJSONObject(position);
		// The message row also appears for an entry that is not a JSONObject, and the early return
		// skips the text and artwork below.
		if (failed || track == null) {
			title.setText(R.string.connection_error);
			subtitle.setText("");
			artwork.setImageBitmap(null);
			return view;
		}
		title.setText(track.optString("title"));
		final JSONObject user = track.optJSONObject("user");
		subtitle.setText(user != null ? user.optString("username") : "");
		final String url = track.optString("artwork_url");
		artwork.setTag(url);
		// A missing artwork_url gives an empty string, so the cover is cleared rather than keeping
		// a recycled row's image.
		if (url.contains("http"))
			imageLoader.loadImage(url, artwork, artSize, 1);
		else
			artwork.setImageBitmap(null);
		return view;
	}
}
