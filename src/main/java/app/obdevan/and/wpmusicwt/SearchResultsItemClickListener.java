/*
 * Opens the episode screen for a tapped search result. It passes the row's shown name as the name
 * extra and its feed and artwork URLs as the link and imglink extras.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

final class SearchResultsItemClickListener implements AdapterView.OnItemClickListener {

	final PodcastSearchResultsPicker activity;
	
	SearchResultsItemClickListener(PodcastSearchResultsPicker activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// A selectedIndex of 0 means the list holds only the no-results row, which has nothing to
		// open.
		if (activity.selectedIndex == 0) {
			return;
		}
		
		view.findViewById(R.id.TextView_rowsong).getTag();
		// The intent is built from the activity itself, not the application context.
		Intent intent = new Intent(activity, PodcastLinkSelected.class);
		intent.putExtra("name", ((TextView) view.findViewById(R.id.TextView_rowsong)).getText());
		// Both URLs come from the tags PodcastSearchResultsAdapter set on the row's views.
		intent.putExtra("link", (String)view.findViewById(R.id.TextView_rowsong).getTag());
		intent.putExtra("imglink", (String)view.findViewById(R.id.ImageView_album).getTag());
		activity.startActivity(intent);
	}

}
