package app.obdevan.and.wpmusicwt;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltelio.android.wp7ui.AccentColors;

/**
 * The accent tiles of AccentSelector, one per palette colour. Each tile's view id is its index,
 * which AccentClickListener uses to look up the colour.
 */
final class AccentAdapter extends BaseAdapter {

	final AccentSelector selector;
	private final AccentClickListener clickListener;

	AccentAdapter(final AccentSelector selector) {
		this.selector = selector;
		clickListener = new AccentClickListener(selector);
	}

	@Override
	public final int getCount() {
		return AccentColors.COUNT;
	}

	@Override
	public final Object getItem(final int position) {
		return null;
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	/**
	 * Recycled tiles keep their holder; only the colour and the id change per position.
	 */
	@Override
	public final View getView(final int position, final View convertView, final ViewGroup parent) {
		final View tile;
		final TextHolder holder;
		if (convertView == null) {
			tile = View.inflate(selector, R.layout.jumper_grid_tile, null);
			holder = new TextHolder(this);
			holder.textView = (TextView) tile.findViewById(R.id.TextView_firstbar);
			holder.textView.setHeight(selector.columnWidth);
			holder.textView.setTypeface(FontManager.regularFont);
			tile.setOnClickListener(clickListener);
			tile.setTag(holder);
		} else {
			tile = convertView;
			holder = (TextHolder) tile.getTag();
		}
		holder.textView.setBackgroundColor(AccentColors.COLORS[position]);
		tile.setId(position);
		return tile;
	}

}
