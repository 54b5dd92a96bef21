/*
 * Opens the link screen for a tapped featured podcast. The row's title text is passed as name, and
 * the link stored as the title view's tag is passed as link. Nothing happens when there are no
 * featured items.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

final class PodcastItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {
	final PodastsList podcasts;

	PodcastItemClickListener(PodastsList podcastslist) {
		podcasts = podcastslist;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
		Intent intent;
		if (podcasts.hasFeatured) {

			view.findViewById(R.id.TextView_rowsong).getTag();
			intent = new Intent(podcasts, PodcastLinkSelected.class);
			intent.putExtra("name", ((TextView) view.findViewById(R.id.TextView_rowsong)).getText());
			intent.putExtra("link", (String) view.findViewById(R.id.TextView_rowsong).getTag());
			podcasts.startActivity(intent);

		}
	}
}
