/*
 * Long-pressing a tile in the home screen's new grid opens a two-item menu, add to now playing and
 * web search, handled by TileMenuClickListener with the tile's view id.
 */
package app.obdevan.and.wpmusicwt;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

final class HomeAlbumLongClickListener implements AdapterView.OnItemLongClickListener {
	
	final MainHome home;
	
	HomeAlbumLongClickListener(final MainHome home) {
		this.home = home;
	}
	
	@SuppressLint("NewApi")
	@Override
	public final boolean onItemLongClick(AdapterView arg, View convertView, int pos, long id) {
		// With no row view there is no id to read, so the long press is not consumed.
		if(convertView == null) return false;
		final int tileId = convertView.getId();
		AlertDialog.Builder builder;
	    // The Holo panel theme constructor needs API 11 (Honeycomb).
	    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
	    	builder = new AlertDialog.Builder(home);
	    else
	    	builder = new AlertDialog.Builder(home, android.R.style.Theme_Holo_Light_Panel);
		builder.setCancelable(true);
		final String[] menu = new String[]{home.getString(R.string.add_to_now_playing), home.getString(R.string.web_search)};
		builder.setItems(menu, new TileMenuClickListener(this, tileId));
		builder.create().show();
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}

}
