/*
 * Opens the episode screen for a tapped result row. It passes the row's shown name, and the feed
 * and artwork URLs stored as tags on its views, as the name, link and imglink extras.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

final class PodcastOwnerItemClickListener implements AdapterView.OnItemClickListener {
	
	final PodcastOwnerSelected activity;
	
	PodcastOwnerItemClickListener(PodcastOwnerSelected activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// A selectedIndex of 0 means the search found nothing, so there is no podcast to open.
		if (activity.selectedIndex == 0) {
			return;
		}
		
		view.findViewById(R.id.TextView_rowsong).getTag();
		Intent intent = new Intent(activity.getApplicationContext(), PodcastLinkSelected.class);
		// These tags were set by PodcastOwnerResultsAdapter when it bound this row.
		intent.putExtra("name", ((TextView) view.findViewById(R.id.TextView_rowsong)).getText());
		intent.putExtra("link", (String)view.findViewById(R.id.TextView_rowsong).getTag());
		intent.putExtra("imglink", (String)view.findViewById(R.id.ImageView_album).getTag());
		activity.startActivity(intent);
		
	}

}
