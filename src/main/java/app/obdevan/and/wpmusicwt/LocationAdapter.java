/*
 * Lists the selector's current directory. Each row shows the "fname" and "lastm" values of the
 * fileItems map at its position. The fileFlags map at the same position tells whether the entry is
 * a file, which draws the title faint; folders are drawn black.
 */
package app.obdevan.and.wpmusicwt;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;

final class LocationAdapter extends BaseAdapter {

	// Members
	final LocationSelector selector;
	private LocationViewHolder holder;

	// Constructor
	LocationAdapter(LocationSelector selector) {
		this.selector = selector;
	}

	@Override
	public final int getCount() {
		// A null list reports zero rows, so the list shows empty instead of throwing.
		return (selector.fileItems != null) ? selector.fileItems.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		// No item object is exposed; callers use the position, which getItemId returns.
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(final int position, View convertView,
			ViewGroup parent) {
		// New rows are inflated once, and their text views are cached in a holder kept as the
		// view's tag. Recycled rows reuse that holder.
		if (convertView == null) {
			convertView = selector.getLayoutInflater().inflate(
					R.layout.row_artists_search, null);
			holder = new LocationViewHolder(this);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.row1);
			holder.titleView.setTypeface(FontManager.lightFont);
			holder.subtitleView = (TextView) convertView
					.findViewById(R.id.row2);
			holder.subtitleView.setTypeface(FontManager.regularFont);
			holder.subtitleView.setTextColor(ThemeColors.faintBlack);
			convertView.setTag(holder);
		} else {
			holder = (LocationViewHolder) convertView.getTag();
		}
		final HashMap<String, String> map = selector.fileItems
				.get(position);
		holder.titleView.setText(map.get("fname"));
		holder.subtitleView.setText(map.get("lastm"));
		// fileItems and fileFlags must be aligned by index. A missing "isfile" value unboxes to
		// null and throws.
		if ((Boolean) selector.fileFlags.get(position).get("isfile") == true) {
			holder.titleView.setTextColor(ThemeColors.faintBlack);
		} else {
			holder.titleView.setTextColor(Color.BLACK);
		}
		return convertView;
	}

}
