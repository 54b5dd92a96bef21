/*
 * List adapter for tracks that arrive as pages of JSON arrays. append keeps each page as a
 * separate array and sets count to the sum of all page lengths. getView maps a list position back
 * to a page and an index within it. A null page while nothing is loaded switches the adapter to a
 * single row showing the connection error message.
 */
package app.obdevan.and.wpmusicwt;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TrackAdapter extends BaseAdapter {
	final Activity activity;
	private int count = 0;
	private boolean empty = true;
	private String emptyMessage = "";
    private TwoLineTrackRowHolder holder;
    /**
     * One array per appended page, in load order. It is null before the first page and after
     * reset.
     */
    private JSONArray[] pages;
    
	public TrackAdapter(final Activity parent){
		super();
		activity = parent;
	}
		
	final void reset(){
		count = 0;
		holder = null;
		pages = null;
	}

	public final void append(final JSONArray input){
		if(input!=null){
			if(pages!=null){
				final int pagetotal = pages.length;
				final JSONArray[] p = new JSONArray[pagetotal + 1];
				// count is recomputed from every page rather than incremented.
				count = 0;
				for(int i=0; i<pagetotal; i++){
					p[i] = pages[i];
					count += pages[i].length();
				}
				p[pagetotal] = input;
				count += input.length();
				pages = p;
			} else {
				pages = new JSONArray[]{input};
				count = pages[0].length();
			}
			empty = false;
		} else {
			// A null page after data has loaded only triggers a refresh.
			if(count==0){
				count = 1;
				empty = true;
				emptyMessage = activity.getString(R.string.connection_error);
			}
		}

        notifyDataSetChanged();
	}
	
    @Override
    public final int getCount() {
        return count;
    }

    @Override
    public final Object getItem(final int position) {
        return "";
    }

    @Override
    public final long getItemId(final int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {
            rowView = activity.getLayoutInflater().inflate(
                    R.layout.row_artists2, null);
            holder = new TwoLineTrackRowHolder();
            holder.title = ((TextView) rowView
                            .findViewById(R.id.row1));
            holder.title.setTypeface(FontManager.lightFont);
            holder.subtitle = (TextView) rowView
                            .findViewById(R.id.row2);
            holder.subtitle.setTypeface(FontManager.regularFont);
            holder.subtitle.setTextColor(ThemeColors.dimBlack);
            rowView.setTag(holder);
        } else {
            holder = (TwoLineTrackRowHolder) rowView.getTag();
        }
        
        if(!empty){
        	try {
        		JSONObject piped = null;
        		JSONArray[] pag = pages;
        		int mpos = position;

				// walk the pages to find the one holding this position
				for(int i=0; i<pag.length; i++){
					// Skips whole pages. With two pages of 20, position 25 passes the first page
					// (26 > 20) and becomes index 5 of the second.
					if((mpos+1) > pag[i].length()){
						mpos = mpos - pag[i].length();
					} else {
						piped = pag[i].getJSONObject(mpos);
						break;
					}
				}            
				holder.title.setVisibility(View.VISIBLE);
	            holder.title.setText(piped.getString("track_title"));
	            holder.title.setTag(piped.getString("track_id"));
	            holder.subtitle.setText(piped.getString("artist_name"));
			} catch (JSONException e) {
				// Blanked with no track id, so a recycled row shows nothing stale and taps on it
				// are ignored.
				holder.title.setText("");
				holder.title.setTag(null);
				holder.subtitle.setText("");
				return rowView;
			}
        } else {
        	// In the empty state the title is hidden and the subtitle carries the message.
        	holder.title.setVisibility(View.GONE);
        	holder.subtitle.setText(emptyMessage);
        }
        
        return rowView;
    }	
}
