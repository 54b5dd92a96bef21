/*
 * Supplies a single-row list that shows the podcast's trimmed genre as the title, its HTML
 * description and its cover art. All of these are read from the activity. Views are held in fields
 * rather than a row holder, since getCount is always 1.
 */
package app.obdevan.and.wpmusicwt;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

final class PodcastAboutAdapter extends BaseAdapter{
	
	TextView reviewView;
	TextView titleView;
	ImageView artworkView;
	final PodcastLinkSelected activity;
	
	
	public PodcastAboutAdapter(PodcastLinkSelected activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return 1;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view;
		
		if (convertView == null) {
			view = activity.getLayoutInflater().inflate(R.layout.podcast_review, null);
			titleView = (TextView) view.findViewById(R.id.TextView_rowsong_big);
			titleView.setTypeface(FontManager.lightFont);
			
			artworkView = (ImageView) view.findViewById(R.id.ImageView_album_big);
			
			reviewView = (TextView) view.findViewById(R.id._reviewdata);
			reviewView.setTypeface(FontManager.regularFont);
			
		} else {
			view = convertView;
		}
		
		// Requires description and genre to be non-null. The description is rendered as HTML.
		reviewView.setText(Html.fromHtml(activity.description));
		titleView.setText(activity.genre.trim());

		// The tag records which URL this image view expects, and it is set before loadImage is
		// called with the activity's coverWidth.
		artworkView.setTag(activity.imageUrl);
		activity.mediaHelper.loadImage(activity.imageUrl, artworkView, activity.coverWidth, 1);
		
		return view;
	}

}
