package app.obdevan.and.wpmusicwt;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/** 
 * The Class BrowseAdapter.
 */
final class BrowseAdapter extends BaseAdapter {

	private BrowseViewHolder currentHolder;
	final RadioBrowser browser;
	
	/**
	 * Instantiates a new browse adapter.
	 *
	 * @param activity the activity
	 */
	BrowseAdapter(RadioBrowser activity) {
		this.browser = activity;
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public final int getCount() {
		// One row per entry in browser.genres.
		return browser.genres.size();
	}

	/**
	 * Gets the item.
	 *
	 * @param position the position
	 * @return the item
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public final Object getItem(int position) {
		// Returns the position itself rather than the genre entry.
		return position;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public final long getItemId(int position) {
		return position;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		
		// Rows are inflated once and reused; the holder lives in the view's tag.
		if (convertView == null) {
			convertView = browser.inflater.inflate(R.layout.row, null);
			currentHolder = new BrowseViewHolder(this);	        
			currentHolder.title = (TextView)convertView.findViewById(R.id.TextView_title);
	        currentHolder.title.setTypeface(FontManager.lightFont);
	        convertView.setTag(currentHolder);
	        
		} else {
			currentHolder = (BrowseViewHolder)convertView.getTag();
		}
		// Only the first element of each genre array is shown as the row title.
		currentHolder.title.setText(browser.genres.get(position)[0]);
		return convertView;		
	}
}
