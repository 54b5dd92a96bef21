/*
 * Binds each row of the activity's episodeCursor to an episode row showing title, a secondary line
 * and summary. Column indexes are looked up once in the constructor, so the cursor must already be
 * set and keep the same columns while this adapter is in use. Recycled rows keep an
 * EpisodeRowHolder in their tag.
 */
package app.obdevan.and.wpmusicwt;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

final class EpisodeRowAdapter extends BaseAdapter{
	
	/**
	 * Reassigned on every getView call, so it only points at the holder of the row being bound.
	 */
	private EpisodeRowHolder holder;
	final PodcastLinkSelected activity;
	
	int titleColumn;
	int summaryColumn;
	int fancyTextColumn;
	
	
	public EpisodeRowAdapter(PodcastLinkSelected activity) {
		this.activity = activity;
		titleColumn = activity.episodeCursor.getColumnIndex("EP_TITLE");
		summaryColumn = activity.episodeCursor.getColumnIndex("EP_SUMMARY");
		fancyTextColumn = activity.episodeCursor.getColumnIndex("EP_FANCYTEXT");
	}

	@Override
	public int getCount() {
		return activity.episodeCursor.getCount();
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
			// Only new rows get fonts, colors and the activity's click and long-click listeners;
			// recycled rows keep them.
			view = activity.getLayoutInflater().inflate(R.layout.row_episode, null);
			holder = new EpisodeRowHolder(this);
			
			holder.titleView = (TextView) view.findViewById(R.id.row1);
			holder.titleView.setTypeface(FontManager.lightFont);
			
			holder.fancyTextView = (TextView) view.findViewById(R.id.row2);
			holder.fancyTextView.setTypeface(FontManager.regularFont);
			holder.fancyTextView.setTextColor(ThemeColors.getThemeColor());
			
			holder.summaryView = (TextView) view.findViewById(R.id.row3);
			holder.summaryView.setTypeface(FontManager.regularFont);
			holder.summaryView.setTextColor(ThemeColors.dimBlack);
			
			view.setOnClickListener(activity.clickListener);
			view.setOnLongClickListener(activity.longClickListener);
			
			view.setTag(holder);
		} else {
			holder = (EpisodeRowHolder) convertView.getTag();
			view = convertView;
		}
		
		// The id is reset on every bind, since a recycled view may have shown another position.
		view.setId(position);
		
		// The column reads below use the cursor's current row, so the move must come first.
		activity.episodeCursor.moveToPosition(position);
		try{
			// Titles are stored URL-encoded HTML, so they are decoded and then rendered. Any
			// failure, such as a null title, leaves the title empty.
			String decode = URLDecoder.decode(activity.episodeCursor.getString(titleColumn), "UTF-8");
			holder.titleView.setText(Html.fromHtml(decode));
		}catch(Exception e){holder.titleView.setText("");}
		holder.fancyTextView.setText(activity.episodeCursor.getString(fancyTextColumn));
		try{
			// A summary that is null or fails to decode hides the summary view instead of leaving
			// an empty line.
			String decode = URLDecoder.decode(activity.episodeCursor.getString(summaryColumn), "UTF-8");
			holder.summaryView.setText(Html.fromHtml(decode));
			holder.summaryView.setVisibility(View.VISIBLE);
		}catch(Exception e){
			holder.summaryView.setVisibility(View.GONE);
			holder.summaryView.setText(null);
		}
		return view;
	}

}
