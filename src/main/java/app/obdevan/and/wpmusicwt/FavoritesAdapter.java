/*
 * Supplies list rows for the favourite radio stations in the browser's favorites list, each a map
 * read by the keys station and bitrate. When that list is empty it reports one row and turns it
 * into a message row, so a recycled view must be restyled on every call. The title size and
 * colours of a freshly inflated row are kept in fields and put back whenever a real favourite is
 * drawn.
 */
package app.obdevan.and.wpmusicwt;

import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/** 
 * The Class FavoritesAdapter.
 */
final class FavoritesAdapter extends BaseAdapter {

	private FavoritesViewHolder currentHolder;
	private float titleTextSize;
	private ColorStateList titleTextColors;
	final RadioBrowser browser;
	
	/**
	 * Instantiates a new favorites adapter.
	 *
	 * @param browser the browser
	 */
	FavoritesAdapter(RadioBrowser browser) {
		this.browser = browser;
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public final int getCount() {
		// An empty list still yields one row, the placeholder; three favourites give three rows.
		return browser.favorites.size()>0?browser.favorites.size():1;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public final Object getItem(int position) {
		return browser.favorites.get(position);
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
		
		if (convertView == null) {
			convertView = browser.inflater.inflate(R.layout.radiorow, null);
			currentHolder = new FavoritesViewHolder(this);	        
			currentHolder.title = (TextView)convertView.findViewById(R.id.TextView_title);
	        currentHolder.title.setTypeface(FontManager.lightFont);
	        // Saved from the inflated layout so normal styling can be restored on a view that last
	        // showed the placeholder, which changes size, colour and line mode.
	        titleTextSize = currentHolder.title.getTextSize();
	        titleTextColors = currentHolder.title.getTextColors();
	        currentHolder.bitrate = (TextView)convertView.findViewById(R.id.TextView_bitrate);
	        currentHolder.bitrate.setTypeface(FontManager.regularFont);
	        currentHolder.bitrate.setTextColor(ThemeColors.dimBlack);
	        // The shared station row layout has a now-playing line that favourites do not show.
	        convertView.findViewById(R.id.TextView_nowplaying).setVisibility(View.GONE);
	        convertView.setTag(currentHolder);
	        
		} else {
			currentHolder = (FavoritesViewHolder)convertView.getTag();
		}
		if (browser.favorites.size()>0) {
			currentHolder.title.setTypeface(FontManager.lightFont);
			currentHolder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
			currentHolder.title.setSingleLine(true);
			currentHolder.title.setTextColor(titleTextColors);
			currentHolder.title.setText(browser.favorites.get(position).get("station"));
			currentHolder.bitrate.setText(browser.favorites.get(position).get("bitrate"));
		} else {
			// Placeholder branch, reached only for position 0 of an empty list; the bitrate view
			// is not touched here.
			currentHolder.title.setTypeface(FontManager.regularFont);
			currentHolder.title.setText(R.string.no_radio_favorites);
			currentHolder.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f);
			currentHolder.title.setSingleLine(false);
			currentHolder.title.setTextColor(ThemeColors.dimBlack);
		}
		return convertView;		
	}
}
