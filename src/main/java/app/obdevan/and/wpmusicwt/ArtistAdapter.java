/*
 * Feeds a ListView from two parallel jsoup Elements lists: row pos shows names.get(pos) as its
 * title and artists.get(pos) beneath it. DocumentLoadTask builds it from a recent-tracks document.
 * Row views are recycled through a LastFmRowHolder kept in each row's tag.
 */
package app.obdevan.and.wpmusicwt;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.jsoup.select.Elements;

final class ArtistAdapter extends BaseAdapter {
	final LastFmBrowser browser;
	Elements artists=null;
	Elements names=null;
	LastFmRowHolder holder;


	ArtistAdapter(LastFmBrowser l, Elements elems, Elements elems1) {
		super();
		browser=l;
		artists=elems;
		names=elems1;
		// Hides the loading bar only when both load flags are already set, so the bar stays up
		// until the second of the two lists is ready.
		if (browser.historyLoaded && browser.friendsLoaded) browser.loadingBar.setVisibility(View.INVISIBLE);
	}


	@Override
	public final int getCount() {
		// The count follows artists, so names must hold at least as many elements.
		return artists.size();
	}

	@Override
	public final Object getItem(int pos) {
		return artists.get(pos);
	}

	@Override
	public final long getItemId(int pos) {
		return pos;
	}

	@Override
	public final View getView(int pos, View convertView, ViewGroup parent){
		if (convertView==null) {
			convertView=browser.getLayoutInflater().inflate(R.layout.row_artists2, null);			
			holder=new LastFmRowHolder(browser, (byte) 0);			
			holder.nameView=(TextView) convertView.findViewById(R.id.row1);
			holder.nameView.setTypeface(FontManager.lightFont);
			holder.realNameView=(TextView) convertView.findViewById(R.id.row2);
			holder.realNameView.setTypeface(FontManager.regularFont);			
			convertView.setTag(holder);			
		} else holder=(LastFmRowHolder) convertView.getTag();

		// text() gives the element's plain text, not the html() markup.
		holder.nameView.setText(names.get(pos).text());
		holder.realNameView.setText(artists.get(pos).text());
		return convertView;
	}


}
