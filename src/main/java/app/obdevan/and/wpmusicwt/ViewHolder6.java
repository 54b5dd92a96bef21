package app.obdevan.and.wpmusicwt;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views cached in the row's tag so recycled rows skip findViewById.
 */
final class ViewHolder6
{
	ImageView artwork;
	TextView subtitle;
	TextView title;
	final JsonListAdapter adapter;


	ViewHolder6(JsonListAdapter tracksAdapter)
	{
		adapter = tracksAdapter;
	}

}
