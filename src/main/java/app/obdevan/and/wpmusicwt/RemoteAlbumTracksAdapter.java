/*
 * Builds one vertical row and then reuses it. The cover is sized from the activity's thumbnail
 * width and height, and the track container is handed back to the activity so that the album load
 * has a place to add tracks.
 */
package app.obdevan.and.wpmusicwt;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * The single row of the remote album's songs page: the album cover (a tap opens its purchase
 * links) above the track container that the album load fills. Showing the row starts that load.
 */
final class RemoteAlbumTracksAdapter extends BaseAdapter {
	final RemoteAlbumSelected activity;
	private LinearLayout row;

	RemoteAlbumTracksAdapter(final RemoteAlbumSelected activity, final byte unused) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		return 1;
	}

	@Override
	public final Object getItem(final int position) {
		return null;
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position, final View convertView, final ViewGroup parent) {
		// The row is cached in a field and convertView is ignored, so every call returns the same
		// view, and a count of 1 keeps it to one position.
		if (row == null) {
			row = new LinearLayout(activity);
			row.setOrientation(LinearLayout.VERTICAL);
			final ImageView cover = new ImageView(activity);
			cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
			cover.setOnClickListener(activity.clickListener);
			row.addView(cover, new LinearLayout.LayoutParams(activity.thumbWidth, activity.thumbHeight));
			// Only a URL containing "http" gets a tag and an image load. Otherwise the cover stays
			// empty.
			if (activity.albumUrl != null && activity.albumUrl.contains("http")) {
				cover.setTag(activity.albumUrl);
				activity.sampleLookup.loadImage(activity.albumUrl, cover, activity.thumbWidth, 1);
			}
			activity.trackContainer = new LinearLayout(activity);
			activity.trackContainer.setOrientation(LinearLayout.VERTICAL);
			row.addView(activity.trackContainer, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		// This runs on every getView call, not only the first, so startAlbumLoad is reached each
		// time the list draws the row.
		activity.startAlbumLoad();
		return row;
	}
}
