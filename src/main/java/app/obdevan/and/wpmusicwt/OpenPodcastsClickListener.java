/*
 * On click, opens the PodastsList activity with an explicit intent built from the given activity's
 * application context.
 */
package app.obdevan.and.wpmusicwt;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class OpenPodcastsClickListener implements View.OnClickListener {

	final Activity home;

	OpenPodcastsClickListener(final Activity home) {
		this.home = home;
	}
	
	@Override
	public final void onClick(View paramView) {
		home.startActivity(new Intent(home.getApplicationContext(), PodastsList.class));
	}

}
