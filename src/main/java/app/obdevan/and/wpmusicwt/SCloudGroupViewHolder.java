/*
 * Holds the title, subtitle and artwork views of one row, which JsonListAdapter stores as the
 * row's tag.
 */
package app.obdevan.and.wpmusicwt;

import android.widget.ImageView;
import android.widget.TextView;

final class SCloudGroupViewHolder
{
	ImageView artwork;
	TextView subtitle;
	TextView title;
	final JsonListAdapter adapter;


	SCloudGroupViewHolder(JsonListAdapter tracksAdapter)
	{
		adapter = tracksAdapter;
	}

}
