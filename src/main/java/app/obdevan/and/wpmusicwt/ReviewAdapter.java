/*
 * Supplies the album screen's review list with exactly one row showing the album title, artist,
 * cover art and the review rendered from HTML. The row's views are looked up once and kept in a
 * holder stored as the row's tag. Later calls then only rebind the text and reload the art from
 * the activity's current fields.
 */
package app.obdevan.and.wpmusicwt;

import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

final class ReviewAdapter extends BaseAdapter {
	
	final AlbumSelected activity;
	
	private String html;
	/**
	 * Holds the holder of the row last bound and is reassigned on every getView call.
	 */
	private ReviewViewHolder holder;
	
	private int imageSize;
	
	ReviewAdapter(AlbumSelected albumSelected, String data) {
		activity = albumSelected;
		html = data;
		// 180 dp converted to pixels for the cover image; for example, it comes to 360 px on a
		// screen with density 2.0.
		imageSize = (int) TypedValue
				.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP,
						180,
						activity.getResources()
								.getDisplayMetrics());
	}
	
	public final int getCount() {
		return 1;
	}

	public final Object getItem(int position) {
		return 1;
	}

	public final long getItemId(int position) {
		return 0L;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.album_sel_review, null);
            
            holder = new ReviewViewHolder(this);
            holder.titleView = (TextView) convertView.findViewById(R.id.TextView_rowsong_big);
            holder.titleView.setTypeface(FontManager.lightFont);
            holder.subtitleView = (TextView) convertView.findViewById(R.id.textView1_big);
            holder.subtitleView.setTypeface(FontManager.lightFont);
            holder.albumArt = (ImageView) convertView.findViewById(R.id.ImageView_album_big);
            holder.reviewView = (TextView) convertView.findViewById(R.id._reviewdata);
            holder.reviewView.setTypeface(FontManager.regularFont);
            
            convertView.setTag(holder);
		} else
            holder = (ReviewViewHolder) convertView.getTag();
		
		holder.titleView.setText(activity.albumTitle);
		holder.subtitleView.setText(activity.artistName);
		holder.reviewView.setText(Html.fromHtml(html));
		// The image view is tagged with the album id before the art is requested for it.
		holder.albumArt.setTag(activity.albumId);
		
		activity.songsController.displayView(activity.albumId, holder.albumArt, imageSize);
		
		return convertView;
	}

}
