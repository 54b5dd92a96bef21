package app.obdevan.and.wpmusicwt;

import android.text.TextUtils;
import android.view.View;

/**
 * A tap on the top bar's title scrolls the whole title past once (a marquee), since the bar
 * shows it cut off.
 */
final class TitleClickListener implements View.OnClickListener {

	final TopTrackTitle title;

	TitleClickListener(TopTrackTitle title) {
		this.title = title;
	}

	@Override
	public final void onClick(View v) {
		title.setSingleLine(true);
		title.setMarqueeRepeatLimit(1);
		title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// Selecting again restarts the marquee from the beginning.
		title.setSelected(false);
		title.setSelected(true);
	}
}
