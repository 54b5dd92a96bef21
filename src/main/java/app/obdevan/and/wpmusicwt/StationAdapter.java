/*
 * Draws the picker's station list, where each entry is a map read by the keys station, nowplaying,
 * bitrate and dirlistners. A new row is inflated from the station row layout and styled once, with
 * its views kept in a StationViewHolder on the view's tag; a recycled row reuses that holder and
 * only its texts are replaced. getItem returns the station's map.
 */
package app.obdevan.and.wpmusicwt;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

final class StationAdapter extends BaseAdapter {

	private StationViewHolder currentHolder;
	final RadioStationPicker picker;
	StationAdapter(RadioStationPicker activity) {
		this.picker = activity;
	}
	@Override
	public final int getCount() {
		return picker.stations.size();
	}

	@Override
	public final Object getItem(int position) {
		return picker.stations.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = picker.getLayoutInflater().inflate(R.layout.radiorow, null);
			currentHolder = new StationViewHolder(this);	        

			currentHolder.title = (TextView)convertView.findViewById(R.id.TextView_title);
	        currentHolder.title.setTypeface(FontManager.lightFont);
	        currentHolder.nowPlaying = (TextView)convertView.findViewById(R.id.TextView_nowplaying);
	        currentHolder.nowPlaying.setTypeface(FontManager.regularFont);
	        // Now-playing stands out in the theme colour while bitrate and listener count are
	        // dimmed.
	        currentHolder.nowPlaying.setTextColor(ThemeColors.getThemeColor());
	        currentHolder.bitrate = (TextView)convertView.findViewById(R.id.TextView_bitrate);
	        currentHolder.bitrate.setTypeface(FontManager.regularFont);
	        currentHolder.bitrate.setTextColor(ThemeColors.dimBlack);
	        currentHolder.listeners = (TextView)convertView.findViewById(R.id.TextView_listeners);
	        currentHolder.listeners.setTypeface(FontManager.regularFont);
	        currentHolder.listeners.setTextColor(ThemeColors.dimBlack);
	        convertView.setTag(currentHolder);
	        
		} else {
			currentHolder = (StationViewHolder)convertView.getTag();
		}
		// Every field is set on each call, since a recycled row still shows the previous station's
		// text.
		currentHolder.title.setText(picker.stations.get(position).get("station"));
		currentHolder.nowPlaying.setText(picker.stations.get(position).get("nowplaying"));
		currentHolder.bitrate.setText(picker.stations.get(position).get("bitrate"));
		currentHolder.listeners.setText(picker.stations.get(position).get("dirlistners"));
		return convertView;		
	}
}
